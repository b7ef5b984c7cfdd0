/* Lays out the photo cards of every entry with Minigrid, again when the window is resized. */
window.layoutCards = function() {
    var containers = document.querySelectorAll('.cards');
    for (var i = 0; i < containers.length; i++) {
        new Minigrid({container: containers[i], item: '.card', gutter: 6}).mount();
    }
};
window.addEventListener('load', window.layoutCards);
window.addEventListener('resize', window.layoutCards);
