var constanteConfig = {
	urlWs : "/parametrosWs/",
};
