package androidx.lifecycle.runtime;

public final class R$id {
  /**
   * Generated resource identifier; its value must match the compiled resource table.
   */
  public static final int view_tree_lifecycle_owner = 2131362399;
}
