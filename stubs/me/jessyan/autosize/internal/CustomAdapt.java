// Stand-in for me.jessyan.autosize.internal.CustomAdapt (a screen-density adaptation library, not
// served here): what a screen says about the design size it was laid out for.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    /** True: the design size is a width; false: a height. */
    boolean isBaseOnWidth();

    /** The design width or height in dp. */
    float getSizeInDp();
}
