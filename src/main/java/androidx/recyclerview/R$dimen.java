package androidx.recyclerview;

public final class R$dimen {
  /**
   * Generated dimension identifiers; their values must match the compiled resource table.
   */
  public static final int fastscroll_default_thickness = 2131165456;
  
  public static final int fastscroll_margin = 2131165457;
  
  public static final int fastscroll_minimum_range = 2131165458;
}
