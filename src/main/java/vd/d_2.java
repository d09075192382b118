package vd;

/** Built by CategoriesTabActivity and not used further. */
public class d_2 {
}
