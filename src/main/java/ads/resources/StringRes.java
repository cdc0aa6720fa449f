/*
 * Holds five int string identifiers, four assigned in the static block and one at its declaration.
 */
package ads.resources;

public final class StringRes
{
    public static final int hiad_interstitial_time_countdown;
    /**
     * Initialized in its declaration, so unlike its siblings it is a compile-time constant that
     * callers may inline.
     */
    public static final int hiad_no_prompt_in_days = 2131755010;
    public static final int hiad_reward_before_rw_time_countdown;
    public static final int hiad_reward_close_dialog_message;
    public static final int hiad_reward_countdown;
    
    static {
        hiad_interstitial_time_countdown = 2131755009;
        hiad_reward_before_rw_time_countdown = 2131755011;
        hiad_reward_close_dialog_message = 2131755012;
        hiad_reward_countdown = 2131755013;
    }
}
