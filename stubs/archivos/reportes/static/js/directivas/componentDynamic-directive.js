// componentDynamic-directive.js de la aplicación de reportes simulada
