/*
 * A custom view that lays out and draws its own mix of text, emoji, small inline images and
 * remotely loaded large images, with no TextView underneath. Callers queue InputObjects through
 * the append methods and endLine. When needMeasured is set, onMeasure drains that queue through
 * append(), which wraps content into LineObjects of positioned DrawObjects. Along the way it
 * records click rectangles for listeners, URLs and tags. onDraw paints the lines up to maxLine,
 * adding an ellipsis if content is trimmed. onTouchEvent hit-tests the stored rectangles: short
 * taps fire listeners or tags, and a held press schedules LongTapPerformer, which opens a
 * PopupWindow menu to copy or open text. The layout cursor fields are shared between append and
 * its helpers and only mean something during a measure pass.
 */
package com.torravel.health.other.widget.textview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torravel.health.R;
import com.torravel.health.airhealth.view.activity.WebActivity;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XRTextView extends View {
    public final static int IMG_TOP_MARGIN = UIUtils.dpToPx(3);
    public final static int IMG_BOTTOM_MARGIN = UIUtils.dpToPx(10);
    /**
     * Side length in pixels of every BigImageDrawObject, which is always laid out as a square of
     * this size, whether it shows the placeholder or the loaded image.
     */
    public final static int BIG_IMAGE_SIZE = UIUtils.dpToPx(78);
    /**
     * Drawn in place of the remaining content on the last allowed line when maxLine trims the
     * text.
     */
    public static final String ellipsisString = "...";
    /**
     * XML attribute namespace the constructor reads textSize and textColor from, instead of the
     * android namespace.
     */
    private static final String namespace = "rong.android.TextView";
    /**
     * Matches URL-like runs. A run starts either with a scheme of 3 to 9 letters and an optional
     * "//", or with a www-style prefix or a user@ prefix. Then come the host, an optional port,
     * and an optional path, query and fragment. findUrls stores each match as a UrlRange over the
     * raw text.
     */
    public static final Pattern httpUrlRegex = Pattern.compile("((([A-Za-z]{3,9}:(?:\\/\\/)?)(?:[\\-;:&=\\+\\$,\\w]+@)?[A-Za-z0-9\\.\\-]+|(?:(www|Www|WWW|Www|WwW|wWW)\\.|[\\-;:&=\\+\\$,\\w]+@)[A-Za-z0-9\\.\\-]+)((:[0-9]+)?)((?:\\/[\\+~%\\/\\.\\w\\-]*)?\\??(?:[\\-\\+=&;%@\\.\\w]*)#?(?:[\\.\\!\\/\\\\\\w]*))?)");
    /**
     * Matches a run enclosed by two '#' that contains no '#', '|' or '.'; findTags keeps the whole
     * match, hashes included.
     */
    public static final Pattern tagRegex = Pattern.compile("#([^#|.]+)#");
    /**
     * True while the copy-only popup is showing; onDraw then shades the whole content box to show
     * that all text is being copied.
     */
    private boolean copyMode;
    PopupWindow popupWindow;
    /**
     * Layout cursor: x where the current input object began on the current line. It is the left
     * edge of that object's next click rectangle and is reset to paddingLeft on each wrap.
     */
    float firstDrawStart;
    /**
     * Layout cursor: x where the next draw object will be placed.
     */
    float drawStart;
    /**
     * Layout cursor: top of the line being filled.
     */
    float drawTop;
    /**
     * Height of the tallest object on the line being filled; it becomes the line's bottom minus
     * top.
     */
    float maxHeight;
    /**
     * Left edge of the click rectangle for the URL or tag currently being laid out; after a wrap
     * it restarts at paddingLeft.
     */
    float urlRectLeft;
    float textShowRight;
    /**
     * Objects of the line being filled. When continuing an existing line this is that LineObject's
     * own list, so adding to it extends the line in place.
     */
    List<DrawObject> drawObjectList;
    private LongTapPerformer longClickPerformer;
    OnTagClickListener onTagClickListener;
    private int myWidth;
    private int myHeight;
    private float textSize;
    private int textColor;
    private int urlTextColor;
    private int highLightColor;
    private float paddingLeft;
    private float paddingRight;
    private float paddingTop;
    private float paddingBottom;
    private Paint normalPaint;
    private Paint highLightPaint;
    private float spacing;
    private float lineSpacing;
    private int emojiSize;
    /**
     * -1 means unlimited. A positive value limits both the lines drawn and the measured height.
     */
    private int maxLine;
    private boolean supportNewline;
    /**
     * Gates the layout pass in onMeasure. After one pass, later measures reuse myHeight with the
     * newly given width until doMeasure sets the flag again.
     */
    private boolean needMeasured;
    private List<LineObject> lines;
    /**
     * inputObjects holds appended but not yet laid-out objects. workedInputObjects holds the
     * laid-out ones, which touch handling and getAllText read.
     */
    private List<InputObject> inputObjects;
    private List<InputObject> workedInputObjects;
    /**
     * Completed URL and tag ranges, each with the click rectangles recorded during layout, used
     * for hit testing.
     */
    private List<UrlRange> urls;
    private List<UrlRange> tags;
    private boolean mSupportSingleTapUrl;
    private boolean mSupportTag;
    private boolean mHasPerformLongClick;
    private long tapDownTime;
    private UrlRange pressedUrl;//长按生效
    private UrlRange pressedTag;
    private InputObject pressedInputObject;
    /**
     * Built by setMaxLine with the text color and size current at that call.
     */
    private TextDrawObject mEllipsisDrawObject;
    /**
     * The existing last line while append keeps adding to it. When null, the pending objects go
     * into a fresh line via addNewLine rather than updating this line's bottom.
     */
    LineObject oldLine;

    public XRTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        oldLine = null;

        longClickPerformer = new LongTapPerformer();
        normalPaint = new Paint();
        highLightPaint = new Paint();
        spacing = UIUtils.dpToPx(1);
        lineSpacing = UIUtils.dpToPx(3);
        emojiSize = UIUtils.dpToPx(22);
        maxLine = -1;
        supportNewline = false;
        mSupportTag = false;

        mHasPerformLongClick = false;
        tapDownTime = 0;

        // attrs must be non-null here. The attribute is read as an integer sp value, default 15,
        // and converted to pixels.
        textSize = UIUtils.spToPx(attrs.getAttributeIntValue(namespace, "textSize", 15));
        textColor = attrs.getAttributeIntValue(namespace, "textColor", Color.BLACK);

        // Overrides the 22dp default so emoji are drawn as tall as the text.
        emojiSize = (int) textSize;

        paddingLeft = UIUtils.dpToPx(10);
        paddingRight = UIUtils.dpToPx(10);
        paddingTop = UIUtils.dpToPx(5);
        paddingBottom = UIUtils.dpToPx(5);

        normalPaint.setTextSize(textSize);
        normalPaint.setAntiAlias(true);

        highLightPaint.setAntiAlias(true);
        highLightPaint.setTextSize(textSize);

        urlTextColor = textColor;
        highLightColor = Color.BLUE;


        lines = new ArrayList<>();

        needMeasured = true;

        inputObjects = new ArrayList<>();
        workedInputObjects = new ArrayList<>();
        urls = new ArrayList<>();
        tags = new ArrayList<>();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Only these fields change, and super is not called, so View's own padding stays
        // untouched. The values affect objects laid out in later measure passes.
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void appendContentText(String text, OnClickListener onClickListener) {
    }

    /**
     * Paints each rectangle as a rounded highlight with normalPaint in whatever color the caller
     * set just before.
     */
    void drawRects(Canvas canvas, List<RectF> clickRectList) {
        for (int i = 0; i < clickRectList.size(); i++) {
            canvas.drawRoundRect(clickRectList.get(i), UIUtils.dpToPx(3), UIUtils.dpToPx(3), normalPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Copy mode shades the full content area, from the padded left, top and right down to the
        // view's bottom.
        if (copyMode) {
            normalPaint.setColor(Color.LTGRAY);
            RectF rectF = new RectF(paddingLeft, paddingTop, getWidth() - paddingRight, getHeight());
            canvas.drawRoundRect(rectF, UIUtils.dpToPx(3), UIUtils.dpToPx(3), normalPaint);
        }

        // Press highlights are painted before the text so the text stays on top of them.
        if (pressedUrl != null) {
            normalPaint.setColor(Color.LTGRAY);
            drawRects(canvas, pressedUrl.clickRectList);
        }
        if (pressedTag != null) {
            normalPaint.setColor(Color.LTGRAY);
            drawRects(canvas, pressedTag.clickRectList);
        }
        if (pressedInputObject != null) {
            normalPaint.setColor(Color.LTGRAY);
            drawRects(canvas, pressedInputObject.clickRectList);
        }
        // Trimming applies only when there are more laid-out lines than maxLine.
        boolean limited = maxLine > 0 && maxLine < lines.size();
        for (int i = 0; i < lines.size(); i++) {
            if (i == maxLine) {
                break;
            }
            LineObject lineObject = lines.get(i);
            // left follows the right edge of the last drawn object on this line, and only matters
            // for placing the ellipsis.
            float left = paddingLeft;
            float right = myWidth - paddingRight;
            for (int j = 0; j < lineObject.drawObjects.size(); j++) {
                DrawObject drawObject = lineObject.drawObjects.get(j);
                // On the last allowed line, drawing stops at the first object that, together with
                // the ellipsis, would pass the right limit, and the ellipsis is drawn 2dp after
                // the previous object. Example: right limit 290, left 250, ellipsis 40 wide and
                // next glyph 14 wide gives 40 < 54, so the ellipsis is drawn at 252 and onDraw
                // returns.
                if (limited && maxLine == i + 1 && right - left < mEllipsisDrawObject.width + drawObject.width) {
                    //省略号与前面的内容留出间距
                    mEllipsisDrawObject.left = left + UIUtils.dpToPx(2);
                    mEllipsisDrawObject.drawSelf(canvas, lineObject, normalPaint);
                    return;
                }
                drawObject.drawSelf(canvas, lineObject, normalPaint);
                if (limited) {
                    left = drawObject.left + drawObject.width;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The spec size is used as the width whatever the measure mode is.
        myWidth = widthSize;
        if (needMeasured) {
            needMeasured = false;
            // Looks back past trailing END_LINE markers in earlier laid-out objects. If the last
            // real object was text, it can still have its click rectangle stretched by an END_LINE
            // in this batch; otherwise it cannot.
            InputObject lastTextObject = null;
            for (int i = workedInputObjects.size() - 1; i >= 0; i--) {
                InputObject curInputObject = workedInputObjects.get(i);
                if (curInputObject.type == InputObjectType.TEXT) {
                    lastTextObject = curInputObject;
                    break;
                } else if (curInputObject.type == InputObjectType.END_LINE) {
                    continue;
                } else {
                    lastTextObject = null;
                    break;
                }
            }

            // Set once an END_LINE has been seen with content already present. Further END_LINEs
            // in a row are skipped, so several markers give one line break, and a marker before
            // any line exists is ignored.
            boolean firstEndLine = false;
            for (InputObject inputObject : inputObjects) {
                if (inputObject.type == InputObjectType.END_LINE) {
                    if (!firstEndLine) {
                        if (lines.size() != 0) {
                            if (lastTextObject != null && lastTextObject.onClickListener != null && lastTextObject.clickRectList.size() > 0) {
                                // Stretches the clickable text's last rectangle to the right
                                // padding, so the empty rest of its line also triggers the
                                // listener.
                                lastTextObject.clickRectList.get(lastTextObject.clickRectList.size() - 1).right = myWidth - paddingRight;
                            }
                            firstEndLine = true;
                        }
                    }
                    continue;
                } else {
                    // append starts a new line below the last one when firstEndLine is set;
                    // otherwise it continues the last line.
                    append(inputObject, firstEndLine);
                    firstEndLine = false;
                    workedInputObjects.add(inputObject);
                    if (inputObject.type == InputObjectType.TEXT) {
                        lastTextObject = inputObject;
                    } else if (inputObject.type != InputObjectType.IMAGE
                            || !inputObject.follow
                            || lastTextObject == null) {
                        lastTextObject = null;
                    }
                }
            }
            // Only newly appended objects are laid out by each later pass, continuing from the
            // existing lines; earlier objects are not re-laid out.
            inputObjects.clear();

            if (lines.size() > 0) {
                float curHeight = 0;
                // With maxLine set and exceeded, the height ends at the bottom of the maxLine-th
                // line. Example: maxLine 2 with 5 lines gives lines[1].bottom plus paddingBottom.
                if (maxLine > 0 && maxLine < lines.size()) {
                    curHeight = lines.get(maxLine - 1).bottom;
                } else {
                    curHeight = lines.get(lines.size() - 1).bottom;
                }

                myHeight = (int) (curHeight + paddingBottom);
            } else {
                // With no content the view is only as tall as its vertical padding.
                myHeight = (int) (paddingTop + paddingBottom);
            }
        }
        super.setMeasuredDimension(myWidth, myHeight);
    }

    public void appendText(String text) {
        appendText(text, null, textColor);
    }

    public void appendHighlightedText(String text, OnClickListener onClickListener) {
        // Uses the highlight color as it is at call time; a later setDefaultHighLightColor does
        // not recolor this text.
        appendText(text, onClickListener, highLightColor);
    }

    /**
     * 当onClickListener不为null时，lintext的排列将倾向于每个appendText以行为单位
     * @param text
     * @param onClickListener
     */
    public void appendText(String text, OnClickListener onClickListener) {
        appendText(text,onClickListener,textColor);
    }

    public void endLine(){
        // Only a marker: the break happens when the next object is laid out, and onMeasure
        // collapses consecutive markers into one break.
        InputObject inputObject = new InputObject();
        inputObject.type = InputObjectType.END_LINE;
        inputObjects.add(inputObject);
    }

    public void appendImage(int resId) {
        appendImage(resId, false);
    }

    /**
     * 图片总是被标记为紧跟着上一个文字，这样能实现比较紧凑的文字内插图的效果
     * 若上一个元素不是文字则不执行特殊处理
     * @param resId
     * @param follow
     */
    public void appendImage(int resId, boolean follow) {
        InputObject inputObject = new InputObject();
        inputObject.type = InputObjectType.IMAGE;
        inputObject.imageResource = resId;
        inputObject.follow = true;
        inputObjects.add(inputObject);
    }

    public void appendBigImage(String uri, OnClickListener onClickListener) {
        // The URI is kept in the text field and given to BigImageDrawObject, which starts loading
        // it during layout.
        InputObject inputObject = new InputObject();
        inputObject.type = InputObjectType.BIG_IMAGE;
        inputObject.text = uri;
        if (onClickListener != null) {
            inputObject.onClickListener = onClickListener;
            inputObject.clickRectList = new ArrayList<>();
        }
        // Makes a big image start a line by queuing an END_LINE first, unless the queue is empty
        // or already ends with one. Laid-out objects from earlier passes are not checked.
        if (inputObjects.size() > 0 && inputObjects.get(inputObjects.size() - 1).type != InputObjectType.END_LINE) {
            endLine();
        }
        inputObjects.add(inputObject);
    }

    public void appendText(String text, OnClickListener onClickListener,int color) {
        InputObject inputObject = new InputObject();
        inputObject.text = text;
        inputObject.color = color;
        inputObject.type = InputObjectType.TEXT;
        // clickRectList is created only with a listener, so it stays null for plain text.
        if (onClickListener != null) {
            inputObject.onClickListener = onClickListener;
            inputObject.clickRectList = new ArrayList<>();
        }
        // URL and tag ranges are found once, on the raw text at append time. Tags are searched
        // only if setSupportTag(true) was called before this append.
        findUrls(inputObject);
        if (mSupportTag) {
            findTags(inputObject);
        }
        inputObjects.add(inputObject);
    }

    void addNewLine() {
        // Closes the current line with top drawTop and bottom drawTop plus maxHeight. Callers then
        // either give drawObjectList a new list or stop adding to it.
        LineObject lineObject = new LineObject();
        lineObject.drawObjects = drawObjectList;
        lineObject.top = drawTop;
        lineObject.bottom = drawTop + maxHeight;
        lines.add(lineObject);
    }

    void addClickRect(InputObject inputObject, float right) {
        RectF rectF = new RectF();
        rectF.left = firstDrawStart;
        rectF.right = right;
        rectF.top = drawTop;
        // The rectangle extends lineSpacing below the line so taps in the gap between lines still
        // hit it.
        rectF.bottom = drawTop + maxHeight + lineSpacing;
        inputObject.clickRectList.add(rectF);
    }

    void addClickRect(UrlRange range, float right) {
        RectF rectF = new RectF();
        rectF.left = urlRectLeft;
        rectF.right = right;
        rectF.top = drawTop;
        // Same vertical extent as the listener rectangle, but it starts at the URL or tag's own
        // left edge.
        rectF.bottom = drawTop + maxHeight + lineSpacing;
        range.clickRectList.add(rectF);
    }

    private void append(InputObject inputObject, boolean firstEndLine) {
        // Objects wrap once their right edge would pass this limit.
        textShowRight = myWidth - paddingRight;
        oldLine = null;
        // The very first object starts at the top-left inside the padding.
        if (lines.size() == 0) {
            drawTop = paddingTop;
            drawStart = firstDrawStart = paddingLeft;
            drawObjectList = new ArrayList<>();
            maxHeight = 0;
        } else {
            oldLine = lines.get(lines.size() - 1);
            // After an END_LINE a new line starts lineSpacing below the last one. oldLine is
            // cleared so this line is added rather than updated.
            if (firstEndLine) {
                drawTop = oldLine.bottom + lineSpacing;
                drawStart = firstDrawStart = paddingLeft;
                drawObjectList = new ArrayList<>();
                oldLine = null;
                maxHeight = 0;
            } else {
                // Otherwise the object continues the last line: x follows its last object, and its
                // list and height are reused so the line grows in place.
                drawTop = oldLine.top;
                DrawObject oldLast = oldLine.drawObjects.isEmpty() ? null : oldLine.drawObjects.get(oldLine.drawObjects.size() - 1);
                drawStart = firstDrawStart = oldLast == null ? paddingLeft : oldLast.left + oldLast.width;
                drawObjectList = oldLine.drawObjects;
                maxHeight = oldLine.bottom - oldLine.top;
            }
        }
        switch (inputObject.type) {
            case IMAGE:
            case BIG_IMAGE: {
                DrawObject imageObject;
                if (inputObject.type == InputObjectType.IMAGE) {
                    imageObject = new ImageDrawObject(inputObject.imageResource);
                } else {
                    // Loading starts right away; until it finishes, the placeholder is shown at
                    // BIG_IMAGE_SIZE.
                    BigImageDrawObject drawObject = new BigImageDrawObject(inputObject.text);
                    drawObject.load();
                    imageObject = drawObject;
                }
                // Wraps when the image would pass the right limit. The current line is first
                // closed, either added or its bottom updated, then layout moves down by the line
                // height plus lineSpacing.
                if (drawStart + imageObject.width > textShowRight) {
                    if (oldLine == null) {
                        addNewLine();
                    } else {
                        oldLine.bottom = drawTop + maxHeight;
                        oldLine = null;
                    }
                    // A clickable image that wraps gives the closed line a rectangle from where
                    // its object began to the right limit.
                    if (inputObject.onClickListener != null) {
                        addClickRect(inputObject, textShowRight);
                    }
                    drawObjectList = new ArrayList<>();
                    drawStart = firstDrawStart = paddingLeft;
                    drawTop += maxHeight + lineSpacing;
                    maxHeight = 0;
                }
                // The line grows to the tallest object on it, for example a 78dp big image next to
                // 15sp text.
                if (maxHeight < imageObject.height)
                    maxHeight = imageObject.height;
                imageObject.left = drawStart;
                drawObjectList.add(imageObject);
                drawStart += imageObject.width;
                break;
            }
            case TEXT: {
                String text = inputObject.text;
                // Emoji text forms are converted first, so the loop and the URL and tag indexes
                // run over the converted string.
                text = SmileUtils.replaceEmoji(text);

                UrlRange range = null;
                boolean isTag = false;
                // i advances by skip, the number of chars consumed by the current emoji sequence
                // or 1 for a normal char.
                for (int i = 0; i < text.length(); ) {
                    boolean isEnter = false;
                    // A '\n' is a line break only if setSupportNewline(true) was called; otherwise
                    // it is measured and drawn like any other char.
                    if (supportNewline && text.charAt(i) == '\n')
                        isEnter = true;
                    int emojiResource = 0;
                    int skip = 1;
                    if (!isEnter) {
                        // rs[0] is an emoji drawable id, or 0 if none starts at i; rs[1] is how
                        // many chars it covers.
                        int[] rs = EmojiconHandler.getResourceAndSkip(getContext(), text, i, text.length());
                        emojiResource = rs[0];
                        skip = rs[1];
                    }
                    DrawObject drawObject = null;
                    TextDrawObject textObject = null;
                    if (emojiResource != 0) {
                        drawObject = new EmojiDrawObject(emojiResource);
                    } else {//正常字符处理
                        // Range lookup happens only outside a range. A URL wins over a tag at the
                        // same index, and the range's rectangle starts at the current x.
                        if (range == null) {
                            range = inputObject.isUrl(i);
                            if (range != null) {
                                urlRectLeft = drawStart;
                                isTag = false;
                            } else {
                                if (mSupportTag) {
                                    range = inputObject.isTag(i);
                                    if (range != null) {
                                        isTag = true;
                                        urlRectLeft = drawStart;
                                    }
                                }
                            }
                        }
                        float w;
                        if (!isEnter) {
                            // Each normal char becomes its own draw object, measured one char at a
                            // time; the width is truncated to int.
                            w = normalPaint.measureText(text, i, i + 1);
                            textObject = new TextDrawObject();
                            textObject.string = text.substring(i, i + 1);
                            textObject.width = (int) w;
                            textObject.height = (int) normalPaint.getTextSize();
                            textObject.textColor = inputObject.color;
                            if (range != null) {
                                if (isTag) {
                                    textObject.textColor = highLightColor;
                                } else {
                                    textObject.needBottomLine = true;
                                    textObject.textColor = urlTextColor;
                                }
                            }
                            drawObject = textObject;
                        }
                        // At the range's last char the range is complete. It is recorded in urls
                        // or tags, and its final rectangle ends after this char.
                        if (range != null && i == range.end - 1) {
                            if (isTag) {
                                tags.add(range);
                            } else {
                                urls.add(range);
                            }
                            if (textObject != null) {
                                addClickRect(range, drawStart + textObject.width);
                            }
                            range = null;
                        }
                    }

                    // drawObject is null only for a newline, which is caught by isEnter before
                    // width is read.
                    if (isEnter || drawStart + drawObject.width > textShowRight) {
                        if (oldLine == null) {
                            addNewLine();
                        } else {
                            oldLine.bottom = drawTop + maxHeight;
                            oldLine = null;
                        }
                        // input文本最好别包含url
                        if (inputObject.onClickListener != null || range != null) {
                            // The closed line gets rectangles to the right limit for the listener
                            // and for any open URL or tag. Example: a URL split over two lines
                            // ends up with two rectangles, the second starting at paddingLeft.
                            if (inputObject.onClickListener != null) {
                                addClickRect(inputObject, textShowRight);
                            }
                            if (range != null) {
                                addClickRect(range, textShowRight);
                                urlRectLeft = paddingLeft;
                            }
                        }
                        drawObjectList = new ArrayList<>();
                        drawStart = firstDrawStart = paddingLeft;
                        drawTop += maxHeight + lineSpacing;
                        maxHeight = 0;
                    }
                    if (isEnter) {
                        // A newline sets the new line's height to the text size, so an empty line
                        // still takes up vertical space.
                        maxHeight = textSize;
                    } else {
                        if (maxHeight < drawObject.height)
                            maxHeight = drawObject.height;
                        drawObject.left = drawStart;
                        drawObjectList.add(drawObject);
                        drawStart += drawObject.width;
                    }
                    i += skip;
                }
            }
        }
        // Objects still pending after the loop either form a new last line or raise the bottom of
        // the continued line. A clickable object's last rectangle ends at the final x.
        if (drawObjectList.size() > 0) {
            if (oldLine == null) {
                addNewLine();
            } else {
                oldLine.bottom = drawTop + maxHeight;
            }
            if (inputObject.onClickListener != null || urlRectLeft != 0) {
                if (inputObject.onClickListener != null) {
                    addClickRect(inputObject, drawStart);
                }
            }
        }
    }

    public void setSupportNewline(boolean supportNewline) {
        this.supportNewline = supportNewline;
    }

    public void doMeasure() {
        // Call after appending: queued objects are laid out only on the next pass this enables.
        needMeasured = true;
        requestLayout();
        invalidate();
    }

    void findUrls(InputObject obj) {
        Matcher m = httpUrlRegex.matcher(obj.text);
        while (m.find()) {
            // The list is created lazily, so isUrl returns null at once for text without URLs.
            if (obj.urls == null) {
                obj.urls = new ArrayList<>();
            }
            UrlRange range = new UrlRange();
            range.start = m.start();
            range.end = m.end();
            range.text = m.group();
            obj.urls.add(range);
        }
    }

    void findTags(InputObject obj) {
        Matcher m = tagRegex.matcher(obj.text);
        while (m.find()) {
            if (obj.tags == null) {
                obj.tags = new ArrayList<>();
            }
            String urlString = m.group();
            // The content between the hashes is only checked for emptiness; the stored range text
            // keeps both hashes, and onTouchEvent strips them before calling onTagClick.
            String content = urlString.substring(1, urlString.length() - 1);
            if (StringUtils.isEmpty(content)) {
                continue;
            }
            UrlRange range = new UrlRange();
            range.start = m.start();
            range.end = m.end();
            range.text = urlString;
            obj.tags.add(range);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Press start time, used on ACTION_UP to tell a tap from a hold.
                tapDownTime = System.currentTimeMillis();

                // Selects the first URL with any rectangle containing the touch point and
                // highlights it.
                for (UrlRange range : urls) {
                    for (RectF rectF : range.clickRectList) {
                        if (rectF.contains(x, y)) {
                            pressedUrl = range;
                            invalidate();
                            break;
                        }
                    }
                    if (pressedUrl != null) {
                        break;
                    }
                }
                if (pressedUrl != null) {
                    longClickPerformer.x = x;
                    longClickPerformer.y = y;
                    longClickPerformer.urlRange = pressedUrl;
                }
                for (UrlRange range : tags) {
                    for (RectF rectF : range.clickRectList) {
                        if (rectF.contains(x, y)) {
                            pressedTag = range;
                            invalidate();
                            break;
                        }
                    }
                    if (pressedTag != null) {
                        break;
                    }
                }
                // A long press is scheduled for any press in single-tap mode (whole-text copy) or
                // on a URL. mHasPerformLongClick marks the pending callback so ACTION_UP and
                // ACTION_CANCEL remove it.
                if (mSupportSingleTapUrl || pressedUrl != null) {
                    mHasPerformLongClick = true;
                    int longPressTimeout = ViewConfiguration.getLongPressTimeout();
                    postDelayed(longClickPerformer, longPressTimeout);
                    // In single-tap mode a press on a URL claims the gesture at once, without
                    // looking for clickable input objects.
                    if (mSupportSingleTapUrl && pressedUrl != null) {
                        return true;
                    }
                }
                // Only objects with a listener have click rectangles.
                for (InputObject inputObject : workedInputObjects) {
                    if (inputObject.onClickListener != null) {
                        for (RectF rectF : inputObject.clickRectList) {
                            if (rectF.contains(x, y)) {
                                pressedInputObject = inputObject;
                                invalidate();
                                break;
                            }
                            if (pressedInputObject != null) {
                                break;
                            }
                        }
                    }
                }
                // Returning true claims the gesture so that ACTION_UP is delivered here.
                if (mSupportSingleTapUrl || pressedInputObject != null || pressedUrl != null || pressedTag != null) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                boolean bConsumed = false;
                long tempall = System.currentTimeMillis() - tapDownTime;

                if (mHasPerformLongClick) {
                    removeCallbacks(longClickPerformer);
                }
                // Only a release within 100 ms counts as a tap. A 150 ms release fires nothing,
                // and a hold past the long-press timeout has already opened the popup.
                if (tempall <= 100) {
                    // Tags take priority, then a URL in single-tap mode, which opens the URL menu
                    // at the finger's y. Last come listeners, which fire only if the release point
                    // is still inside one of their rectangles.
                    if (pressedTag != null) {
                        String valTag = pressedTag.text;
                        if (onTagClickListener != null) {
                            valTag = valTag.substring(1, valTag.length() - 1);
                            onTagClickListener.onTagClick(valTag);
                        }
                        bConsumed = true;
                    } else if (mSupportSingleTapUrl && pressedUrl != null) {
                        showPopUpWindow(changeUrl(pressedUrl.text), y, 0);
                        bConsumed = true;
                    } else {
                        if (pressedInputObject != null) {
                            for (int i = 0; i < pressedInputObject.clickRectList.size(); i++) {
                                if (pressedInputObject.clickRectList.get(i).contains(x, y)) {
                                    pressedInputObject.onClickListener.onClick();
                                    bConsumed = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                // The URL highlight stays while a popup is open; the popup's dismiss listener
                // clears it.
                if (popupWindow == null) {
                    pressedUrl = null;
                }
                pressedTag = null;
                pressedInputObject = null;
                invalidate();
                if (bConsumed) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                pressedInputObject = null;
                if (popupWindow == null) {
                    pressedUrl = null;
                }

                pressedTag = null;
                if (mHasPerformLongClick) {
                    removeCallbacks(longClickPerformer);
                }
                invalidate();
                break;
            }
        }
        // While a popup is open every event is consumed here.
        if (popupWindow != null) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setSupportTag(boolean supportTag) {
        mSupportTag = supportTag;
    }

    public void setDefaultHighLightColor(int color) {
        highLightColor = color;
        postInvalidate();
    }

    public void setMaxLine(int maxLine) {
        // The ellipsis takes the current textColor and paint size plus 10dp of width. Call this
        // after setTextColor or setTextSize for those values to apply to it.
        this.maxLine = maxLine;
        if (maxLine > 0) {
            mEllipsisDrawObject = new TextDrawObject();
            mEllipsisDrawObject.textColor = textColor;
            mEllipsisDrawObject.string = ellipsisString;
            mEllipsisDrawObject.height = (int) textSize;
            mEllipsisDrawObject.width = (int) normalPaint.measureText(ellipsisString) + UIUtils.dpToPx(10);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setTextSize(float spSize) {
        // Only the paints change. Already laid-out objects keep their measured sizes, and
        // emojiSize is not updated.
        textSize = UIUtils.spToPx(spSize);
        normalPaint.setTextSize(textSize);
        highLightPaint.setTextSize(textSize);
        postInvalidate();
    }

    String changeUrl(String url) {
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        return url;
    }

    void openUrlInBrowser(String url) {
        // Any failure to parse or start the activity is caught and reported with a toast.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastMaker.show(getContext(), "打开网址失败");
        }

    }

    void openUrlInWebActivity(String url) {
        getContext().startActivity(WebActivity.getCallIntent(getContext(), "", url));
    }

    String getAllText()
    {
        StringBuilder sb = new StringBuilder();
        // Joins the raw text of laid-out text objects only, skipping images; single-tap mode
        // copies this.
        for (InputObject obj : workedInputObjects) {
            if (obj.type == InputObjectType.TEXT) {
                sb.append(obj.text);
            }
        }
        return sb.toString();
    }

    void copyStringToClipBoard(String val) {
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("initChartType", val));
    }

    /**
     * Any earlier popup is dismissed first. pos 1 gives a copy-only menu and turns on copy
     * shading; any other value gives three actions on a URL.
     */
    void showPopUpWindow(final String val, float y, int pos)
    {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        PopMenuView menuView = new PopMenuView(getContext());
        String[] mNames;
        if (pos == 1) {
            mNames = new String[]{"复制"};
            copyMode = true;
            invalidate();
        } else {
            mNames = new String[]{"复制", "打开", "在浏览器中打开"};
        }
        menuView.setMenu(mNames, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String tag = (String) view.getTag();
                // The clicked item is found by comparing its view tag with the menu labels set
                // just above.
                if (tag.equals("复制")) {
                    copyStringToClipBoard(val);
                } else if (tag.equals("打开")) {
                    openUrlInWebActivity(val);
                } else if (tag.equals("在浏览器中打开")) {
                    openUrlInBrowser(val);
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(menuView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Each dismissal clears popup-related state, so touch handling and drawing go back
                // to normal.
                copyMode = false;
                pressedUrl = null;
                popupWindow = null;
                invalidate();
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.long_tap_menu_bg));
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Positions the menu 50dp above the touch point in screen coordinates, centered
        // horizontally.
        int finalY = (int) (location[1] + y - UIUtils.dpToPx(50));
        popupWindow.showAtLocation(this, Gravity.CENTER_HORIZONTAL | Gravity.TOP,
                0, finalY);
    }

    public void setTextColor(int textColor) {
        // Applies to text appended later, since appendText reads textColor at call time; objects
        // already laid out keep their color.
        this.textColor = textColor;
        postInvalidate();
    }

    public void setSupportSingleTapUrl(boolean supportSingleTapUrl) {
        mSupportSingleTapUrl = supportSingleTapUrl;
    }

    public void clear() {
        // Drops all content. Call doMeasure afterwards for the height and drawing to reflect it.
        lines.clear();
        workedInputObjects.clear();
        inputObjects.clear();
        urls.clear();
        tags.clear();
    }

    private boolean isNotShortChar(char c) {
        return c > '\u007f' && c != '\u3001' && c != '\uff0c' && c != '\u3002' && c != '\uff1a' && c != '\uff01';
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    enum InputObjectType {
        TEXT,
        IMAGE,
        BIG_IMAGE,
        END_LINE
    }

    /**
     * start is inclusive and end exclusive over the input text. There is one click rectangle per
     * line the range covers.
     */
    static class UrlRange {
        int start;
        int end;
        String text;
        List<RectF> clickRectList;

        UrlRange() {
            clickRectList = new ArrayList<>();
        }
    }

    public interface OnClickListener {
        void onClick();
    }

    static class InputObject {
        /**
         * Fields are filled by type: text for TEXT and BIG_IMAGE (its URI), imageResource for
         * IMAGE, and none for END_LINE.
         */
        InputObjectType type;
        String text;
        int imageResource;
        boolean follow;
        int color;
        OnClickListener onClickListener;
        List<RectF> clickRectList;
        List<UrlRange> urls;
        List<UrlRange> tags;

        /**
         * Linear scan returning the first range that contains index, or null.
         */
        public UrlRange isUrl(int index) {
            if (urls == null) {
                return null;
            }
            for (UrlRange u : urls) {
                if (index >= u.start && index < u.end) {
                    return u;
                }
            }
            return null;
        }

        public UrlRange isTag(int index) {
            if (tags == null) {
                return null;
            }
            for (UrlRange u : tags) {
                if (index >= u.start && index < u.end) {
                    return u;
                }
            }
            return null;
        }
    }

    static class LineObject {
        /**
         * bottom is the shared baseline: text is drawn just above it and images are bottom-aligned
         * to it.
         */
        float top;
        float bottom;
        List<DrawObject> drawObjects;
    }

    /**
     * left is set by append. width and height are pixels, and append uses them for wrapping and
     * line height.
     */
    static abstract class DrawObject {
        float left;
        float top;
        int width;
        int height;

        abstract void drawSelf(Canvas canvas, LineObject line, Paint paint);
    }

    static class TextDrawObject extends DrawObject {
        String string;
        int textColor;
        boolean needBottomLine;

        @Override
        void drawSelf(Canvas canvas, LineObject line, Paint paint) {
            // Sets the color on the shared paint each time, since one Paint draws every object.
            paint.setColor(textColor);
            canvas.drawText(string, left, line.bottom - UIUtils.scale, paint);
            if (needBottomLine) {
                paint.setStrokeWidth(UIUtils.scale);
                // URL text gets an underline one scale unit below the line bottom, as wide as the
                // glyph.
                canvas.drawLine(left, line.bottom + UIUtils.scale, left + width, line.bottom + UIUtils.scale, paint);
            }
        }
    }

    /**
     * Inner class so it can reach getContext. The no-argument constructor is for subclasses that
     * set their own drawable and size.
     */
    class ImageDrawObject extends DrawObject {

        int mResourceId;
        Drawable mDrawable;

        ImageDrawObject() {
        }

        ImageDrawObject(int resourceId) {
            mResourceId = resourceId;
            // Any failure loading the resource is rethrown as a RuntimeException with its own
            // message, dropping the cause.
            try {
                mDrawable = getContext().getResources().getDrawable(mResourceId);
                width = mDrawable.getIntrinsicWidth();
                height = mDrawable.getIntrinsicHeight();
                mDrawable.setBounds(0, 0, width, height);
            } catch (Exception e) {
                throw new RuntimeException("在XRTextView中加载定义图片失败");
            }
        }

        @Override
        void drawSelf(Canvas canvas, LineObject line, Paint paint) {
            canvas.save();
            // Bottom-aligns the image with the line by drawing from line.bottom minus its height.
            float top = line.bottom - height;
            canvas.translate(left, top);
            mDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Acts as a Universal Image Loader target, so a loaded image replaces the placeholder without
     * any ImageView.
     */
    class BigImageDrawObject extends ImageDrawObject implements ImageAware {
        String uri;

        BigImageDrawObject(String uri) {
            super();
            mDrawable = getContext().getResources().getDrawable(R.drawable.image_default);

            width = BIG_IMAGE_SIZE;
            height = BIG_IMAGE_SIZE;
            this.uri = uri;
            mDrawable.setBounds(0, 0, BIG_IMAGE_SIZE, BIG_IMAGE_SIZE);
        }

        void load() {
            // Cached on disk and in memory with 16-bit ARGB_4444 bitmaps, which use half the
            // memory of ARGB_8888.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .bitmapConfig(android.graphics.Bitmap.Config.ARGB_4444).build();
            ImageLoader.getInstance().displayImage(uri, this, options);
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public ViewScaleType getScaleType() {
            return ViewScaleType.FIT_INSIDE;
        }

        @Override
        public View getWrappedView() {
            // With no wrapped view the loader has no view to track, and isCollected returning
            // false means the target is never treated as gone.
            return null;
        }

        @Override
        public boolean isCollected() {
            return false;
        }

        @Override
        public int getId() {
            // The loader uses this id to identify the target, so objects with the same URI share
            // an id.
            return uri == null ? 0 : uri.hashCode();
        }

        @Override
        public boolean setImageDrawable(Drawable drawable) {
            // A null drawable is rejected and the placeholder stays.
            if (drawable == null) {
                return false;
            }
            mDrawable = drawable;
            invalidate();
            return true;
        }

        @Override
        public boolean setImageBitmap(Bitmap bitmap) {
            BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
            // The bitmap is bounded to the fixed square, so it is stretched to BIG_IMAGE_SIZE
            // whatever its aspect ratio.
            drawable.setBounds(0, 0, width, height);
            mDrawable = drawable;
            invalidate();
            return true;
        }
    }

    class EmojiDrawObject extends ImageDrawObject {
        /**
         * Emoji are square at emojiSize, whatever the drawable's intrinsic size.
         */
        public EmojiDrawObject(int resourceId) {
            super();
            mResourceId = resourceId;
            width = emojiSize;
            height = emojiSize;
            mDrawable = getContext().getResources().getDrawable(mResourceId);
            mDrawable.setBounds(0, 0, emojiSize, emojiSize);
        }
    }

    /**
     * Posted on ACTION_DOWN and run after the long-press timeout unless ACTION_UP or ACTION_CANCEL
     * removed it first.
     */
    class LongTapPerformer implements Runnable {
        float x, y;
        UrlRange urlRange;

        @Override
        public void run() {
            // Clears press state first, so the later ACTION_UP finds no pressed item to fire.
            mHasPerformLongClick = false;
            pressedUrl = null;
            if (pressedInputObject != null) {
                pressedInputObject = null;
                invalidate();
            }
            // Single-tap mode copies all text with the copy-only menu and does not read urlRange.
            // Otherwise the pressed URL gets the full menu.
            String tag = mSupportSingleTapUrl ? getAllText() : changeUrl(urlRange.text);
            showPopUpWindow(tag, y, mSupportSingleTapUrl ? 1 : 0);
        }
    }
}
