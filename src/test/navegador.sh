#!/bin/sh
# Navegador de las pruebas: anota la dirección que recibe.
echo "$1" >> "$NAVEGADOR_REGISTRO"
