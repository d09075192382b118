package drawing;

/**
 * Drawing helper of the text tool; AddTextFragment only creates one.
 */
public class DrawHelper {
}
