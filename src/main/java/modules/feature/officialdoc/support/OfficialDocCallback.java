package modules.feature.officialdoc.support;

/**
 * Handed in by the host app when it starts the book-page module.
 */
public interface OfficialDocCallback {
}
