package listeners;

/** The categories screen as the tabs' host. */
public interface TabListener {
}
