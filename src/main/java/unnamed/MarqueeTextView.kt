/*
 * Draws one line of text with a configurable Paint and, when the text is wider than the view,
 * scrolls it sideways by animating the view's scroll offset. Settings are read from XML in init or
 * replaced later through applyAttributes. Both paths end in updatePaint, which loads the settings
 * into the shared Paint and refreshes the text bounds that onMeasure uses. Scrolling starts only
 * through scheduleScroll, which posts startScroll after startDelay. startScroll builds a
 * ValueAnimator whose values become scrollTo calls. resetScroll, which also runs on detach,
 * cancels the pending post and the animator and returns the offset to zero.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  View(context, attrs, defStyleAttr) {

  private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
  /**
   * Tight bounds of the whole text, refreshed by updatePaint; their height sets the wrap-content
   * height in onMeasure.
   */
  private var textBounds = Rect()
  private var text: String? = null
  private var textColor = Color.BLACK
  private var textSize = DensityUtils.dp(14).toFloat()
  private var letterSpacing = 0f
  private var bold = false
  private var looping = true
  private var fadeEdges = true
  /**
   * 0 means startScroll derives the duration from the view width and speed.
   */
  private var duration = 0
  /**
   * 0 means the derived duration has no upper cap.
   */
  private var maxDuration = 0
  private var speed = 1.0F
  private var startDelay = 400L
  private var align: Paint.Align = Paint.Align.LEFT
  /**
   * 0 means the measured width is not clamped.
   */
  private var maxWidth = 0
  private var fontAsset: String? = null
  var animator: ValueAnimator? = null
  var onMoveEnd: ((Long) -> Unit)? = null
  private val handler = Handler(Looper.getMainLooper())
  /**
   * Set from startScroll until the animation ends or resetScroll runs; while it is set,
   * scheduleScroll ignores requests.
   */
  private var isScrolling = false
  /**
   * The first run starts at offset 0; once an animation has started, later runs begin at
   * -measuredWidth, so the text enters from the right edge.
   */
  private var startFromOrigin = true

  init {
    val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView)

    text = styledAttrs.getString(R.styleable.MarqueeTextView_text)
    bold = styledAttrs.getBoolean(R.styleable.MarqueeTextView_textBold, false)
    textColor = styledAttrs.getColor(R.styleable.MarqueeTextView_textColor, textColor)
    textSize = styledAttrs.getDimensionPixelSize(R.styleable.MarqueeTextView_textSize, textSize.toInt()).toFloat()
    maxWidth = styledAttrs.getDimensionPixelSize(R.styleable.MarqueeTextView_maxWidth, maxWidth)
    fontAsset = styledAttrs.getString(R.styleable.MarqueeTextView_typeface)
    looping = styledAttrs.getBoolean(R.styleable.MarqueeTextView_loop, looping)
    fadeEdges = styledAttrs.getBoolean(R.styleable.MarqueeTextView_fadeEdge, fadeEdges)
    duration = styledAttrs.getInteger(R.styleable.MarqueeTextView_duration, duration)
    maxDuration = styledAttrs.getInteger(R.styleable.MarqueeTextView_maxDuration, maxDuration)
    speed = styledAttrs.getFloat(R.styleable.MarqueeTextView_speed, speed)
    startDelay = styledAttrs.getInteger(R.styleable.MarqueeTextView_scrollDelay, 400).toLong()
    // 0 maps to LEFT, 1 to CENTER and any other value to RIGHT.
    align = when (styledAttrs.getInteger(R.styleable.MarqueeTextView_textAlign, Paint.Align.LEFT.ordinal)) {
      0 -> Paint.Align.LEFT
      1 -> Paint.Align.CENTER
      else -> Paint.Align.RIGHT
    }

    letterSpacing = styledAttrs.getFloat(R.styleable.MarqueeTextView_letterSpacing, letterSpacing)
    styledAttrs.recycle()

    // The fading-edge strength overrides below take effect only while horizontal fading edges are
    // enabled.
    setHorizontalFadingEdgeEnabled(true)
    updatePaint()
  }

  /**
   * Measured with the current paint on every access, so it tracks the latest updatePaint; 0 when
   * the text is null.
   */
  private val textWidth: Float
    get() = text?.let { paint.measureText(it) } ?: 0f

  private fun updatePaint() {
    paint.isFakeBoldText = bold

    paint.color = textColor
    paint.textSize = textSize
    paint.textAlign = align
    paint.letterSpacing = letterSpacing

    // An empty asset name keeps the current typeface; otherwise the font is reloaded from assets
    // on every updatePaint call.
    fontAsset?.let {
      if (it.isNotEmpty()) {
        val typeface = Typeface.createFromAsset(context.assets, it)
        paint.typeface = typeface
      }
    }

    text?.let { paint.getTextBounds(it, 0, it.length, textBounds) }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val widthMode = MeasureSpec.getMode(widthMeasureSpec)
    val heightMode = MeasureSpec.getMode(heightMeasureSpec)

    // Without an exact size, the width asks for the full text plus padding: 300px of text with 8px
    // padding per side gives 316, and a maxWidth of 200 then clamps it to 200.
    val measuredWidth = when (widthMode) {
      MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec)
      else -> (textWidth.toInt() + paddingLeft + paddingRight)
    }

    val measuredHeight = when (heightMode) {
      MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
      else -> (textBounds.height() + paddingTop + paddingBottom)
    }

    setMeasuredDimension(if (maxWidth != 0) min(maxWidth, measuredWidth) else measuredWidth, measuredHeight)
  }

  override fun getLeftFadingEdgeStrength(): Float {
    return if (fadeEdges && isTextOverflowing()) 0.5f else 0f
  }

  /**
   * Follows isPaddingOffsetRequired, so the right edge fades whenever fadeEdges is on and the
   * animator is running, overflow or not.
   */
  override fun getRightFadingEdgeStrength(): Float {
    return if (isPaddingOffsetRequired()) 0.5f else 0f
  }

  override fun isPaddingOffsetRequired(): Boolean {
    return fadeEdges && animator?.isRunning == true
  }

  private fun isTextOverflowing(): Boolean {
    return textWidth > measuredWidth
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    resetScroll()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val text = text ?: return

    val overflow: Boolean
    // Centre or right alignment is kept only when text plus padding fits. Otherwise the text is
    // drawn left-aligned at x 0, so scroll offsets count from its start. For example, 400px of
    // centred text in a 300px view is drawn at 0.
    if (align == Paint.Align.LEFT || paint.measureText(text) + paddingLeft + paddingRight <= measuredWidth) {
      overflow = false
      paint.textAlign = align
    } else {
      overflow = true
      paint.textAlign = Paint.Align.LEFT
    }

    // Clips to the visible window in scrolled coordinates.
    canvas.clipRect(
      scrollX.toFloat(),
      scrollY.toFloat(),
      (scrollX + measuredWidth).toFloat(),
      (scrollY + measuredHeight).toFloat()
    )

    val textX = when (align) {
      Paint.Align.CENTER -> measuredWidth / 2f
      Paint.Align.RIGHT -> measuredWidth * 1f
      else -> 0f
    }

    // Puts the baseline so the glyphs are centred vertically: height 40, ascent -30 and descent 8
    // give 20 + 11 = 31.
    val textY = measuredHeight / 2f + (abs(paint.ascent()) - paint.descent()) / 2

    if (letterSpacing == 0f) {
    }
    canvas.drawText(this.text ?: "", if (overflow) 0f else textX, textY, paint)
  }

  /**
   * Draws the text one character at a time. Each step advances by the glyph bounds width, or the
   * measured width for a space, plus letterSpacing times a space width, rounded. With a 10px space
   * and letterSpacing 0.5, each step adds 5px. Returns the summed advance.
   */
  fun drawSpacedText(canvas: Canvas, text: String, startX: Float, startY: Float): Int {
    var currentX = startX
    var totalWidth = 0
    val textBounds = Rect()
    val spaceWidth = paint.measureText(" ")
    val space: Int = Math.round(spaceWidth * letterSpacing)

    for (i in text.indices) {
      canvas.drawText(text[i].toString(), currentX, startY, paint)

      val charWidth: Int
      if (text[i] == ' ') {
        charWidth = Math.round(paint.measureText(text[i].toString()))
      } else {
        paint.getTextBounds(text, i, i + 1, textBounds)
        charWidth = textBounds.width()
      }

      val step = charWidth + space
      currentX += step
      totalWidth += step
    }

    return totalWidth
  }

  private fun startScroll() {
    val textWidth = textWidth
    // Text strictly narrower than the view does not scroll.
    if (textWidth < measuredWidth) return
    isScrolling = true
    // Detaches the old animator's end callback so it cannot call startScroll again.
    animator?.removeAllListeners()

    // When looping, the scroll runs until the text is fully off the left edge; otherwise it stops
    // when the text's end meets the right edge. For text 500 wide in a 300 view, the end is 500
    // when looping and 200 otherwise.
    val endScroll = if (looping) textWidth else textWidth - measuredWidth

    animator = ValueAnimator.ofInt(if (startFromOrigin) 0 else -measuredWidth, endScroll.toInt())
    animator?.apply {
      interpolator = LinearInterpolator()
      addUpdateListener {
        val animatedValue = it.animatedValue as Int
        scrollTo(animatedValue, 0)
      }
      addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          super.onAnimationEnd(animation)
          isScrolling = false
          animator!!.removeAllListeners()
          if (looping) {
            // Jumps the text just past the right edge and starts the next pass straight away.
            scrollTo(-measuredWidth, 0)
            startScroll()
          } else {
            onMoveEnd?.invoke(animation?.duration ?: 0L)
          }
        }

        override fun onAnimationStart(animation: Animator) {
          super.onAnimationStart(animation)
          startFromOrigin = false
        }
      })

      if (this@MarqueeTextView.duration > 0) {
        duration = this@MarqueeTextView.duration.toLong()
      } else {
        // Duration is endScroll / max(width/8, 50) seconds times speed, so a larger speed scrolls
        // slower. Width 400 gives a base of 50, and endScroll 500 gives 10000 ms. The result is
        // floored at 600 ms and capped by maxDuration.
        val baseSpeed = max(measuredWidth / 8, 50)
        val dynamicDuration = (endScroll / baseSpeed * 1000 * speed).toLong()
        duration = max(dynamicDuration, 600L)
        if (maxDuration > 0) {
          duration = min(duration, maxDuration.toLong())
        }
      }

      start()
    }
  }

  fun resetScroll() {
    // Also drops a pending startScroll posted by scheduleScroll.
    handler.removeCallbacksAndMessages(null)
    animator?.removeAllListeners()
    // Listeners are removed first, so ending does not trigger a loop or onMoveEnd. The update
    // listener remains, so scrollTo(0, 0) runs afterwards to override the final offset.
    animator?.end()
    scrollTo(0, 0)
    isScrolling = false
    startFromOrigin = true
  }

  /**
   * Null arguments keep the current values. This call does not start or stop scrolling;
   * resetScroll and scheduleScroll control that.
   */
  fun applyAttributes(
    text: String? = null,
    textColor: Int? = null,
    textSize: Float? = null,
    speed: Float? = null,
    fontAsset: String? = null,
    looping: Boolean? = null,
    duration: Int? = null,
    startDelay: Long? = null,
    bold: Boolean? = null,
    align: Paint.Align? = null,
    maxWidth: Int? = null,
    maxDuration: Int? = null
  ) {
    this.text = text ?: this.text
    this.textColor = textColor ?: this.textColor
    this.textSize = textSize ?: this.textSize
    this.speed = speed ?: this.speed
    this.fontAsset = fontAsset ?: this.fontAsset
    this.looping = looping ?: this.looping
    this.duration = duration ?: this.duration
    this.startDelay = startDelay ?: this.startDelay
    this.bold = bold ?: this.bold
    this.align = align ?: this.align
    this.maxWidth = maxWidth ?: this.maxWidth
    this.maxDuration = maxDuration ?: this.maxDuration

    updatePaint()
    // A relayout is needed because the measured size depends on the text and the paint.
    requestLayout()
    invalidate()
  }

  fun scheduleScroll() {
    // A running scroll is not restarted, and a repeated call before the delay ends replaces the
    // pending post.
    if (isScrolling) return
    handler.removeCallbacksAndMessages(null)
    handler.postDelayed({ startScroll() }, startDelay)
  }
}
