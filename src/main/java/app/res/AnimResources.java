/*
 * Holds fifteen named int constants that callers read by name; nothing here runs code or keeps
 * state. The values fill the run 2130837504 to 2130837518 with no gaps and no repeats, but
 * declaration order does not follow numeric order.
 */
package app.res;

public final class AnimResources {

  public static final int mtrl_btn_state_list_anim = 2130837506;

  public static final int mtrl_btn_unelevated_state_list_anim = 2130837507;

  public static final int mtrl_card_state_list_anim = 2130837508;

  public static final int mtrl_chip_state_list_anim = 2130837509;

  public static final int mtrl_extended_fab_state_list_animator = 2130837513;

  public static final int mtrl_fab_hide_motion_spec = 2130837514;

  public static final int mtrl_fab_show_motion_spec = 2130837515;

  public static final int sesl_appbar_state_list_animator = 2130837518;

  /**
   * The lowest value of the run, 2130837504, appears here and not at the top of the class, so the
   * first field declared is not the smallest.
   */
  public static final int design_fab_hide_motion_spec = 2130837504;

  public static final int design_fab_show_motion_spec = 2130837505;

  public static final int mtrl_extended_fab_change_size_motion_spec = 2130837510;

  public static final int mtrl_extended_fab_hide_motion_spec = 2130837511;

  public static final int mtrl_extended_fab_show_motion_spec = 2130837512;

  public static final int mtrl_fab_transformation_sheet_collapse_spec = 2130837516;

  public static final int mtrl_fab_transformation_sheet_expand_spec = 2130837517;
}
