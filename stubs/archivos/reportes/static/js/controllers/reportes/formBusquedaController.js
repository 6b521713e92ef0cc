// formBusquedaController.js de la aplicación de reportes simulada
