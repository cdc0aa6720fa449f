/*
 * Holds two int identifiers, set in the static block so callers read them at run time instead of
 * inlining them.
 */
package ads.resources;

public final class IdRes
{
    public static final int hiad_land_page_expand_menu;
    public static final int hiad_land_page_menu;
    
    static {
        hiad_land_page_expand_menu = 2131623936;
        hiad_land_page_menu = 2131623937;
    }
}
