/* Category filter of the HTML export: each entry carries its category ids as classes. */
$(function() {
    $('#categoriesdd').on('change', function() {
        var value = this.value;
        $('.blog-post').each(function() {
            var shown = value === 'all' || this.classList.contains(value);
            $(this).toggle(shown);
        });
        if (window.layoutCards) {
            window.layoutCards();
        }
    });
});
