/*
 * Data binding adapters that turn layout attributes into view calls: visibility flags, image
 * levels and sources, colors from resource ids, FAQ row animations and the connection screen's
 * state. Data binding picks each function by the attribute name in @BindingAdapter and by its
 * argument types, so the two android:src adapters split on whether the layout passes a resource id
 * or a Drawable. The resource-id adapters ignore 0 and leave the view as it was. The FAQ and
 * connection adapters switch on the view's id, so one attribute drives several views in different
 * ways.
 */
package com.ixdanor.ciao.android.adapters

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.bean.FaqInfo
import com.ixdanor.ciao.android.manager.FakeConnectionState
import com.ixdanor.ciao.android.view.MainOperateButton

/**
 * Takes a Boolean for android:visibility: true removes the view from layout (GONE), false shows
 * it.
 */
@BindingAdapter("android:visibility")
fun bindIsGone(view: View, isGone: Boolean) {
    view.visibility = if(isGone) View.GONE else View.VISIBLE
}

/**
 * Unlike the adapter above, true hides the view but keeps its space.
 */
@BindingAdapter("invisibility")
fun bindIsInVisible(view: View, isInvisible: Boolean) {
    view.visibility = if(isInvisible) View.INVISIBLE else View.VISIBLE
}

@BindingAdapter("android:imageLevel")
fun bindImageLevel(view: ImageView, level: Int) {
    view.setImageLevel(level)
}

/**
 * Swaps the whole background drawable, so the selected and normal looks come from two separate
 * resources.
 */
@BindingAdapter("serverItemChecked")
fun bindServerItemChecked(view: View, checked: Boolean) {
    view.setBackgroundResource(if (checked) {
        R.drawable.server_list_item_selected_background
    } else {
        R.drawable.server_list_item_normal_background
    })
}

@BindingAdapter("serverItemTextColor")
fun bindServerItemTextColor(view: TextView, selected: Boolean) {
    view.setTextColor(view.resources.getColor(if (selected) {
        R.color.server_list_item_text_color_selected
    } else {
        R.color.white
    }))
}

@BindingAdapter("serverRegionItemTextColor")
fun bindServerItemRegionColor(view: TextView, selected: Boolean) {
    view.setTextColor(view.resources.getColor(if (selected) {
        R.color.server_list_item_text_color_selected
    } else {
        R.color.server_item_country_name_text_color
    }))
}

/**
 * Each branch animates from the pose opposite to the target, so the view ends in the pose that
 * showAnswer asks for. When the answer is shown, the director ends at 180°, the icon at 90° and
 * the question 30px to the right; when it is hidden, all three end at 0. A bind without a click
 * (clicked false) uses duration 0, so a rebound row snaps to its pose without playing the
 * animation.
 */
@BindingAdapter("dynamic_bind")
fun bindDynamic(view: View, info: FaqInfo) {
    when(view.id) {
        R.id.faq_director -> {
            var objectAnim: ObjectAnimator = ObjectAnimator.ofFloat(view, "rotation", 180f, 0f)
            if (info.showAnswer) {
                objectAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f)
            }
            if (info.clicked) {
                objectAnim.duration = 300
            } else {
                objectAnim.duration = 0
            }
            objectAnim.start()
        }

        R.id.faq_icon -> {
            var objectAnim: ObjectAnimator = ObjectAnimator.ofFloat(view, "rotation", 90f, 0f)
            if (info.showAnswer) {
                objectAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, 90f)
            }
            if (info.clicked) {
                objectAnim.duration = 300
            } else {
                objectAnim.duration = 0
            }
            objectAnim.start()
        }

        R.id.faq_question -> {
            var objectAnim = ObjectAnimator.ofFloat(view, "translationX", 30f, 0f)
            if (info.showAnswer) {
                objectAnim = ObjectAnimator.ofFloat(view, "translationX", 0f, 30f)
            }
            if (info.clicked) {
                objectAnim.duration = 300
            } else {
                objectAnim.duration = 0
            }
            objectAnim.start()
        }

    }
}


/**
 * 0 means no resource; returning keeps whatever image the view already shows.
 */
@BindingAdapter("android:src")
fun bindImageSrc(view: ImageView, @DrawableRes imageResource: Int) {
    if (imageResource == 0) {
        return
    }
    view.setImageResource(imageResource)
}

/**
 * Chosen when the layout passes a Drawable instead of a resource id.
 */
@BindingAdapter("android:src")
fun bindImageSrc(view: ImageView, imageResource: Drawable) {
    view.setImageDrawable(imageResource)
}


/**
 * A null theme resolves the color from resources only, without theme attributes.
 */
@BindingAdapter("app:textColor")
fun bindTextColorRes(view: TextView, @ColorRes color: Int) {
    if (color == 0) {
        return
    }
    view.setTextColor(view.resources.getColor(color, null))
}

@BindingAdapter("toolbarColor")
fun bindToolBarColorRes(view: View, @ColorRes color: Int) {
    if (color == 0) {
        return
    }
    view.setBackgroundColor(view.resources.getColor(color, null))
}

/**
 * Switches on the raw state value. 0, 5 and 6 show the unconnected text, 1 to 3 show the
 * connecting text with a progress thumb, and 4 updates only the button. Any other value leaves
 * both views untouched.
 */
@BindingAdapter("fakeConnectionState")
fun bindConnectState(view: View, state: FakeConnectionState) {

    // raw FakeConnectionState state values
    when(state.state) {
        0, 5, 6 -> {
            when(view.id) {
                R.id.connection_state_text_view -> {
                    with(view as TextView) {
                        setText(R.string.unconnected)
                    }
                }
                R.id.cookie_operate -> {
                    with(view as MainOperateButton) {
                        // The button gets the whole state and the raw progress, is switched off
                        // and loses its thumb text.
                        connectState = state
                        progress = state.progress
                        currentState = false
                        thumbText = null
                    }
                }
            }
        }
        1, 2, 3 -> {
            when(view.id) {
                R.id.connection_state_text_view -> {
                    with(view as TextView) {
                        setText(R.string.connecting)
                    }
                }
                R.id.cookie_operate -> {
                    with(view as MainOperateButton) {
                        connectState = state
                        // Clamps progress to 0..100: -5 gives 0, 130 gives 100 and 42 stays 42.
                        // currentState is not touched here, so it keeps its previous value.
                        progress = if (state.progress >= 0) {
                            if (state.progress > 100) 100 else state.progress
                        } else {
                            0
                        }

                        // Reads back the button's progress that was just set, so 130 shows "100%".
                        thumbText = "$progress%"
                    }
                }
            }
        }
        // The state text view is not updated here, so it keeps the last text it was given.
        4 -> {
            if (view.id == R.id.cookie_operate) {
                with(view as MainOperateButton) {
                    connectState = state
                    progress = state.progress
                    thumbText = null
                    currentState = true
                }
            }
        }


        else -> {
        }
    }
}
