<html><body>
<h3>Avisos actualizados</h3>
<ul>
<li>Fin del aviso por viento en la costa.</li>
<li>La carretera de la sierra vuelve a estar abierta.</li>
</ul>
</body></html>
