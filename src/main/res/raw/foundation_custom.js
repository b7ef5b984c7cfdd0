/* Starts Foundation's plugins (the sticky sidebar) on the HTML export. */
$(document).foundation();
