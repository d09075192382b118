package utils;

/** Built by FragmentFestival and not used further. */
public class AppUtils {
}
