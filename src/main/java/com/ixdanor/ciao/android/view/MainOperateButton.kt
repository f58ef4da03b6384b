/*
 * A custom Android view that draws a slide toggle: a background, a round thumb and an optional
 * label, each picked by the integer connectState.state, with a thumb the user can drag sideways.
 * Construction reads styled attributes, decodes all six bitmaps and sets up the paints. Once
 * attached, it observes a shared LiveData of connection states, and each update redraws the view.
 * onDraw paints background, thumb and label in that order. Touches move currentX while dragging.
 * On release, the side of the midpoint sets the boolean state, and the listener is called only
 * when that state changes.
 */
package com.ixdanor.ciao.android.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.view.doOnAttach
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.manager.FakeConnectionState
import com.ixdanor.ciao.android.manager.UserConnectingProgressManager
import com.ixdanor.ciao.android.utils.common.AppUtils
import kotlin.math.ceil
import kotlin.properties.Delegates

/**
 * 主页面操作按钮
 **/

class MainOperateButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    View(context, attrs, defStyle) {

    /**
     * Last touch x in view pixels; it is read only while isTouching, to place the dragged thumb
     * and label.
     */
    private var currentX: Int = 0
    /**
     * Set in onMeasure and zero before the first measure; the thumb is drawn as a square whose
     * side is the view height.
     */
    private var operateWidth: Int = 0
    private var operateHeight: Int = 0
    /**
     * Changed only on ACTION_UP, never by connectState updates, so it can disagree with the drawn
     * connection state.
     */
    var currentState = false // false: off, true: on
    var listener: OnToggleButtonStateChangeListener? = null
    /**
     * Switches drawing from fixed, state-based positions to positions that follow the finger.
     */
    private var isTouching = false
    var thumbText: String? = null

    //显示进度
    var progress: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    //连接状态标记 connect state
    var connectState = FakeConnectionState(0, 0)
        set(value) {
            // Every drawing branch reads connectState.state, and the LiveData observer assigns it
            // here, so each remote update redraws the view.
            field = value
            invalidate()
        }

    //背景数据--积极正向的背景
    private var positiveBackgroundRes by Delegates.notNull<Int>()
    private var negativeBackgroundRes by Delegates.notNull<Int>()
    private var neutralBackgroundRes by Delegates.notNull<Int>()

    /**
     * Decoded once in initAttrs; notNull delegates throw if read before assignment, so no drawing
     * may happen before construction finishes.
     */
    private var positiveBackgroundBitmap by Delegates.notNull<Bitmap>()
    private var negativeBackgroundBitmap by Delegates.notNull<Bitmap>()
    private var neutralBackgroundBitmap by Delegates.notNull<Bitmap>()


    //圆形背景图片
    private var thumbRes by Delegates.notNull<Int>()
    private var thumbOnRes by Delegates.notNull<Int>()
    private var thumbOffRes by Delegates.notNull<Int>()

    private var thumbTextColor by Delegates.notNull<Int>()

    private var thumbBitmap by Delegates.notNull<Bitmap>()
    private var thumbOnBitmap by Delegates.notNull<Bitmap>()
    private var thumbOffBitmap by Delegates.notNull<Bitmap>()

    //画笔
    private var thumbTextPaint = Paint()
    /**
     * textWidth is re-measured on every draw because thumbText is public and may change;
     * textHeight is computed once from font metrics.
     */
    private var textWidth: Float = 0F
    private var textHeight: Float = 0F
    private var thumbTextSize: Float = 0F

    private var ringColor by Delegates.notNull<Int>()
    private var circleWidth by Delegates.notNull<Float>()
    private val ringPaint = Paint()

    //背景高
    private var backgroundHeight: Float = 0F

    /**
     * initAttrs must run before initPaint, because the paints read thumbTextSize, thumbTextColor,
     * ringColor and circleWidth, which are notNull delegates.
     */
    init {
        initAttrs(context, attrs)
        initPaint()
        //获取实时连接状态
        // The view tree's lifecycle owner can be found only once the view is attached.
        doOnAttach {
            // If no lifecycle owner is found, nothing is observed and connectState stays at its
            // initial FakeConnectionState(0, 0).
            findViewTreeLifecycleOwner()?.let { owner ->
                UserConnectingProgressManager.instance.stateLiveData.observe(owner) { connectState = it }
            }
        }
        // At 44dp the background is shorter than the 56dp view, so drawBackground centres it
        // vertically.
        backgroundHeight = AppUtils.dp2px(context, 44f)
    }

    private fun initPaint() {
        initThumbTextPaint()
        initThumbRingPaint()
    }

    private fun initThumbRingPaint() {
        ringPaint.apply {
            isAntiAlias = true  //消除锯齿
            color = ringColor// 设置圆环的颜色
            style = Paint.Style.STROKE  //只画边框
            strokeWidth = circleWidth  //设置线宽度
            strokeCap = Paint.Cap.ROUND
        }
    }

    private fun initThumbTextPaint() {
        thumbTextPaint.apply {
            isAntiAlias = true
            textSize = thumbTextSize
            color = thumbTextColor
            style = Paint.Style.FILL
            // Resources.getFont needs API 26, so older devices keep the default typeface.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                typeface = resources.getFont(R.font.action_bar_font)
            }
        }
        val fontMetrics = thumbTextPaint.fontMetrics
        // Ascent is negative, so descent minus ascent is the full line height; drawText later uses
        // a quarter of it below the centre as the baseline.
        textHeight = ceil(fontMetrics.descent - fontMetrics.ascent)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        // All reads and decodes finish before recycle().
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.MainOperateButton, 0, 0)
        positiveBackgroundRes = typedArray.getResourceId(
            R.styleable.MainOperateButton_operatePositiveBackground,
            R.mipmap.main_operate_positive_background
        )
        negativeBackgroundRes = typedArray.getResourceId(
            R.styleable.MainOperateButton_operateNegativeBackground,
            R.mipmap.main_operate_negative_background
        )
        neutralBackgroundRes = typedArray.getResourceId(
            R.styleable.MainOperateButton_operateNeutralBackground,
            R.mipmap.main_operate_neutral_background
        )

        thumbRes =
            typedArray.getResourceId(R.styleable.MainOperateButton_operateThumbSrc, R.mipmap.main_operate_thumb_neutral)
        thumbOnRes =
            typedArray.getResourceId(R.styleable.MainOperateButton_operateThumbOn, R.mipmap.main_operate_thumb_negative)
        thumbOffRes =
            typedArray.getResourceId(R.styleable.MainOperateButton_operateThumbOff, R.mipmap.main_operate_thumb_positive)

        thumbText = typedArray.getString(R.styleable.MainOperateButton_operateThumbText)
        thumbTextColor =
            typedArray.getColor(R.styleable.MainOperateButton_operateThumbTextColor, resources.getColor(R.color.white, context.theme))
        thumbTextSize = typedArray.getDimension(
            R.styleable.MainOperateButton_operateThumbTextSize,
            resources.getDimension(R.dimen.cookie_operate_button_text_size)
        )


        ringColor = typedArray.getColor(
            R.styleable.MainOperateButton_operateRingColor,
            resources.getColor(R.color.cookie_ring_color, context.theme)
        )
        // getDimension returns pixels, and the fallback 5.0f is used as is, without any density
        // scaling.
        circleWidth = typedArray.getDimension(R.styleable.MainOperateButton_operateRingWidth, 5.0f)
        positiveBackgroundBitmap = BitmapFactory.decodeResource(resources, positiveBackgroundRes)
        negativeBackgroundBitmap = BitmapFactory.decodeResource(resources, negativeBackgroundRes)
        neutralBackgroundBitmap = BitmapFactory.decodeResource(resources, neutralBackgroundRes)
        thumbBitmap = BitmapFactory.decodeResource(resources, thumbRes)
        thumbOnBitmap = BitmapFactory.decodeResource(resources, thumbOnRes)
        thumbOffBitmap = BitmapFactory.decodeResource(resources, thumbOffRes)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 宽度，高度
        operateWidth = AppUtils.dp2px(context, 106F).toInt()
        operateHeight = AppUtils.dp2px(context, 56F).toInt()
        setMeasuredDimension(operateWidth, operateHeight)
    }

    override fun onDraw(canvas: Canvas) {
        // Drawing order sets layering: background first, thumb over it, label on top.
        super.onDraw(canvas)
        drawBackground(canvas)
        drawThumb(canvas)
        drawThumbText(canvas)
    }

    /**
     * 绘制文字
     */
    private fun drawThumbText(canvas: Canvas) {
        if (TextUtils.isEmpty(thumbText)) return
        textWidth = thumbTextPaint.measureText(thumbText, 0, thumbText!!.length)
        //移动的
        var textWidthMove: Float = currentX - textWidth / 2
        //固定
        val x: Float = operateHeight / 2 - textWidth / 2
        // x centres the text over the thumb at the left end, and x2 at the right end;
        // operateHeight / 2 is integer division. Example: height 112, width 212, text 40 gives x =
        // 36 and x2 = 136.
        val x2: Float = operateWidth - operateHeight / 2 - textWidth / 2
        // While dragging, the text follows the finger but is clamped between x and x2, so it never
        // leaves the track.
        if (isTouching) {
            if (textWidthMove < x) {
                textWidthMove = x
            } else if (textWidthMove > x2) {
                textWidthMove = x2
            }
            // A baseline at the centre plus textHeight / 4 roughly centres the glyphs vertically.
            canvas.drawText(thumbText!!, textWidthMove, operateHeight / 2 + textHeight / 4, thumbTextPaint)
        } else {
            // States 0, 5 and 6 put the label at the left end and states 1 to 4 at the right; any
            // other state draws no label.
            when (connectState.state) {
                0, 5, 6 -> {
                    canvas.drawText(thumbText!!, x, operateHeight / 2 + textHeight / 4, thumbTextPaint)
                }
                1, 2, 3 -> {
                    canvas.drawText(thumbText!!, x2, operateHeight / 2 + textHeight / 4, thumbTextPaint)
                }
                4 -> {
                    canvas.drawText(thumbText!!, x2, operateHeight / 2 + textHeight / 4, thumbTextPaint)
                }
            }
        }
    }

    private fun drawThumb(canvas: Canvas) {
        if (isTouching) {
            // left is clamped to the range from 0 to width minus operateHeight. Example: with
            // height 112, currentX 30 gives left -26, which clamps to 0.
            var left = currentX - operateHeight / 2
            // 如果在范围内
            if (left < 0) {
                left = 0
            } else if (left > width - operateHeight) {
                left = width - operateHeight
            }
            // The thumb bitmap depends on state even while dragging; an unmatched state draws no
            // thumb.
            when (connectState.state) {
                0, 5, 6 -> {
                    canvas.drawBitmap(
                        thumbOnBitmap,
                        null,
                        RectF(left.toFloat(), 0f, (left + height).toFloat(), height.toFloat()),
                        null
                    )
                }
                1, 2, 3 -> {
                    canvas.drawBitmap(
                        thumbBitmap,
                        null,
                        RectF(left.toFloat(), 0f, (left + height).toFloat(), height.toFloat()),
                        null
                    )
                }
                4 -> {
                    canvas.drawBitmap(
                        thumbOffBitmap,
                        null,
                        RectF(left.toFloat(), 0f, (left + height).toFloat(), height.toFloat()),
                        null
                    )
                }
            }

        } else {
            // At rest the thumb sits at the left end for states 0, 5 and 6, and at the right end
            // for states 1 to 4.
            when (connectState.state) {
                0, 5, 6 -> {
                    canvas.drawBitmap(thumbOnBitmap, null, Rect(0, 0, height, height), null)
                }
                1, 2, 3 -> {
                    canvas.drawBitmap(
                        thumbBitmap,
                        null,
                        RectF((operateWidth - operateHeight).toFloat(), 0f, operateWidth.toFloat(), height.toFloat()),
                        null
                    )
                }
                4 -> {
                    canvas.drawBitmap(
                        thumbOffBitmap,
                        null,
                        RectF((operateWidth - operateHeight).toFloat(), 0f, operateWidth.toFloat(), height.toFloat()),
                        null
                    )
                }
            }
        }
    }

    private fun drawBackground(canvas: Canvas) {
        //画背景麻烦一点,以本高度为基准，将背景画在居中位置
        val top = (operateHeight - backgroundHeight) / 2
        // An unmatched state value leaves the background undrawn.
        when (connectState.state) {
            0, 5, 6 -> {
                canvas.drawBitmap(negativeBackgroundBitmap, null, RectF(0f, top, width.toFloat(), top + backgroundHeight), null)
            }
            1, 2, 3 -> {
                canvas.drawBitmap(neutralBackgroundBitmap, null, RectF(0f, top, width.toFloat(), top + backgroundHeight), null)
            }
            4 -> {
                canvas.drawBitmap(positiveBackgroundBitmap, null, RectF(0f, top, width.toFloat(), top + backgroundHeight), null)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 状态 1~3 时不响应拖动
        if (connectState.state == 1 ||
            connectState.state == 2 ||
            connectState.state == 3
        ) return true
        // event.action is compared without masking, so multi-touch pointer actions match no branch
        // but still cause a redraw below.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isTouching = true
                currentX = event.x.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                currentX = event.x.toInt()
            }
            // Cancel only ends the drag; no state is computed and the listener is not called.
            MotionEvent.ACTION_CANCEL -> isTouching = false
            MotionEvent.ACTION_UP -> {
                isTouching = false
                currentX = event.x.toInt()
                // The threshold uses integer division: with width 212, releasing at x 106 gives
                // false and at x 107 gives true.
                val state: Boolean = currentX > operateWidth / 2
                // Releasing on the same side as before leaves currentState as it is and does not
                // call the listener.
                if (state != currentState) {
                    currentState = state
                    listener?.onStateChanged(state)
                }
            }
        }
        invalidate()
        return true
    }

    /**
     * Receives the new toggle value: true when the thumb was released to the right of the
     * midpoint, false otherwise.
     */
    interface OnToggleButtonStateChangeListener {
        fun onStateChanged(state: Boolean)
    }

}
