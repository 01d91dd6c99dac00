/*
 * Draws a list of LinkInfo segments as wrapped, clickable text in a custom View. onMeasure first
 * gets a width from measureWidth, which adds up segment widths until they reach the available
 * width. It then calls measureHeight, which wraps the segments against that width and fills each
 * LinkInfo's rect list and end-index list. onDraw and onTouchEvent read those lists back: onDraw
 * draws each text slice at its rect, and touches locate the segment under the finger, paint its
 * pressed background and call the listener on release. The one textPaint is shared by measuring
 * and drawing, so each use first sets its size, boldness and color.
 */
package com.raldeza.dubbler.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.raldeza.dubbler.R;

import java.util.ArrayList;
import java.util.Iterator;

public class LinkTextView extends android.view.View {

    /**
     * Segments in display order. setInfos replaces the whole list and may set it to null, which is
     * why every reader checks for null before the size.
     */
    private ArrayList<LinkInfo> infos = new ArrayList<LinkInfo>(); // 信息列表

    private String pendingText = null; // 待设置文本
    private int maxLines = -1; // 最大行数
    private int textSize = 16; // 文本字号
    private int textColor = 0xff000000; // 文本颜色
    /**
     * Used for every segment whose type is non-zero, both when measuring and when drawing.
     */
    private int highlightTextSize = 16;// 强化字号
    private int linkColor = 0xff576b95; // 信息颜色
    private int linkBgColor = 0xffaaaaaa;// 信息的背景颜色
    private int secondaryColor = 0xff999999;// 二级链接的颜色

    /**
     * Fixed in the constructor; the bitmap is decoded into iconBitmap the first time a highlighted
     * segment is measured or drawn.
     */
    private final int iconResId;// 左侧小图标的id

    private boolean clickable = true; // 是否可点击

    /**
     * Volatile so the paint built inside getLinkBGPaint's double-checked lock is seen whole by
     * other threads.
     */
    private volatile Paint linkBgPaint = null;

    private Context context;

    private Bitmap placeholderBitmap = null;

    private Bitmap iconBitmap = null; // 小图标

    private int maxWidth = -1;
    private int minWidth = -1;
    /**
     * Stays 0 when no width attribute is given. Modes 2 and 3 cap measuring at maxWidth, while
     * minWidth is applied whenever it is positive, whatever the mode.
     */
    private int alignMode = 0; // 宽度模式,1=最小宽度,2=最大宽度,3=固定宽度
    /** 按下的对象 */
    private LinkInfo pressedInfo = null;
    /** 会回调处理 */
    private LinkClickListener linkClickListener = null;

    /**
     * Created by whichever measure method runs first. onDraw relies on it already existing.
     */
    private TextPaint textPaint = null;
    private TextPaint measurePaint = null;

    public LinkTextView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    /**
     * Sets defaults from the field initializers, then overrides only the attributes the layout XML
     * supplies.
     */
    public LinkTextView(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset,defStyle);
        this.context = context;
        iconResId = R.drawable.home_link;

        //读取attrs.xml中的自定义属性
        alignMode = 0;
        // Must be released with recycle once reading is done, which happens after the loop.
        TypedArray typedarray = context.obtainStyledAttributes(attributeset,
                R.styleable.LinkTextView, defStyle, 0);
        // Only attributes present in the XML are visited. getIndex returns positions in the
        // R.styleable.LinkTextView array, matched by the LinkTextView_* index constants. When
        // several width attributes are set, the last one read decides alignMode.
        for (int i = 0, count = typedarray.getIndexCount(); i < count; i++) {
            int attr = typedarray.getIndex(i);
            switch (attr) {
                case R.styleable.LinkTextView_ltvTextSize:
                    textSize = typedarray.getDimensionPixelSize(attr, 16);
                    break;
                case R.styleable.LinkTextView_ltvTextColor:
                    textColor = typedarray.getColor(attr, 0xff000000);
                    break;
                case R.styleable.LinkTextView_ltvSecondaryColor:
                    secondaryColor = typedarray.getColor(attr, 0xff999999);
                    break;
                case R.styleable.LinkTextView_ltvHighlightTextSize:
                    highlightTextSize = typedarray.getDimensionPixelSize(attr, 16);
                    break;
                case R.styleable.LinkTextView_ltvLinkColor:
                    linkColor = typedarray.getColor(attr, 0xff576b95);
                    break;
                case R.styleable.LinkTextView_ltvLinkBgColor:
                    linkBgColor = typedarray.getColor(attr, 0xffaaaaaa);
                    // Builds the shared background paint now with the color just read, so a
                    // pressed link shows that color.
                    getLinkBGPaint().setColor(linkBgColor);
                    break;
                case R.styleable.LinkTextView_ltvWidth:
                    // A fixed width is stored as equal min and max, so measureWidth both caps and
                    // pads to the same value.
                    alignMode = 3;
                    maxWidth = typedarray.getDimensionPixelSize(attr, -1);
                    minWidth = maxWidth;
                    break;
                case R.styleable.LinkTextView_ltvMinWidth:
                    alignMode = 1;
                    minWidth = typedarray.getDimensionPixelSize(attr, -1);
                    break;
                case R.styleable.LinkTextView_ltvMaxWidth:
                    alignMode = 2;
                    maxWidth = typedarray.getDimensionPixelSize(attr, -1);
                    break;
                case R.styleable.LinkTextView_ltvMaxLines:
                    maxLines = typedarray.getInt(attr, -1);
                    break;
                default:
                    break;
            }
        }
        // Returns the array to the framework's pool; it must not be read after this.
        typedarray.recycle();
    }

    /**
     * 如果父布局的模式是精确模式，就不需要去测量长度
     */
    private int measureWidth(int widthMeasureSpec){
        // Under EXACTLY the spec size is returned untouched. Otherwise the result is the content
        // width, at most the available width. Example: padding 10+10, available 300, two text
        // segments 120 and 100 wide give 20→140→240, so 240 is returned. A third segment 80 wide
        // reaches 320 ≥ 300, so the loop stops and 300 is kept.
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int width = getPaddingLeft() + getPaddingRight();
        //如果父布局的模式是精确模式，就不需要去测量长度
        if(mode != MeasureSpec.EXACTLY){
            // The first measure creates the paint; later calls reuse it.
            if(textPaint == null){
                textPaint = new TextPaint();
                textPaint.setStyle(android.graphics.Paint.Style.FILL);
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(textSize);
                textPaint.setColor(textColor);
            }
            //根据LinkInfo类型设置字体大小
            if(infos != null && infos.size() > 0)
            {
                Iterator<LinkInfo> iterator = infos.iterator();
                do{
                    if(!iterator.hasNext()) {
                        break;
                    }
                    LinkInfo linkInfo = iterator.next();
                    if(linkInfo.getType() != 0) {
                        textPaint.setTextSize(highlightTextSize);
                        break;
                    }
                }while(true);
            }

            int h = (int)(textPaint.descent() - textPaint.ascent());
            int maxLineWidth = 0;
            //超出可用宽度时保留可用宽度
            measure:
            {
                if(infos != null && infos.size() > 0){
                    if(mode == MeasureSpec.UNSPECIFIED){
                        // No limit from the parent.
                        size = Integer.MAX_VALUE;
                    }
                    if(alignMode == 2 || alignMode == 3){
                        // Modes 2 and 3 cap the available width at maxWidth.
                        size = Math.min(maxWidth, size);
                    }
                    int count = infos.size();
                    int lineWidth = width;
                    for(int j1 = 0; j1 < count; j1++){
                        LinkInfo linkInfo = infos.get(j1);
                        // Size and boldness must match what onDraw uses for the same type, or
                        // measured widths would differ from drawn ones.
                        if(linkInfo.getType() == 0){
                            textPaint.setTextSize(textSize);
                            textPaint.setFakeBoldText(false);
                        }else{
                            textPaint.setTextSize(highlightTextSize);
                            textPaint.setFakeBoldText(true);
                        }
                        // Types 5 and 6 are measured by bitmap width; every other type is measured
                        // as text, plus an icon when highlighted.
                        if(linkInfo.getType() != 6 && linkInfo.getType() != 5){
                            if(linkInfo.isHighlighted()){
                                if(iconBitmap == null)
                                    iconBitmap = BitmapFactory.decodeResource(getResources(), iconResId);
                                // The icon takes its bitmap width plus 6 px of spacing on the
                                // line.
                                int iconWidth = iconBitmap.getWidth() + 6;
                                // The labeled break skips the assignment from lineWidth, so size
                                // keeps the capped available width.
                                if(lineWidth + iconWidth >= size)
                                    break measure;
                                lineWidth += iconWidth;
                            }
                            String s1 = linkInfo.getText();
                            if(s1 != null){
                                // Text is measured per newline segment; setInfos turns \r\n into
                                // \n so no \r gets measured. The first segment extends the current
                                // line. Before each later segment the current line is closed and
                                // recorded in maxLineWidth, and the running width restarts at the
                                // horizontal padding.
                                String[] lines = s1.split("\n");
                                for(int l1 = 0; l1 < lines.length; l1++){
                                    if(l1 > 0){
                                        if(lineWidth > maxLineWidth)
                                            maxLineWidth = lineWidth;
                                        lineWidth = width;
                                    }
                                    float f = textPaint.measureText(lines[l1]);
                                    if(lineWidth + f >= size)
                                        break measure;
                                    lineWidth = (int)(lineWidth + f);
                                }
                            }
                        }else{
                            Bitmap bitmap = getInfoBitmap(linkInfo.getType(), linkInfo.getHref());
                            if(bitmap != null){
                                int bitmapWidth = bitmap.getWidth() + 2;
                                if(lineWidth + bitmapWidth >= size)
                                    break measure;
                                lineWidth += bitmapWidth;
                            }
                        }
                    }
                    // The running width of the last line, including the left padding and the right
                    // padding it started with.
                    size = lineWidth;
                } else {
                    // With no segments only the horizontal padding remains.
                    size = width;
                }
            }
            // For multi-line text, the widest earlier line wins if it is wider than the last one.
            if(size <= maxLineWidth)
                size = maxLineWidth;
            // Applied last, so a positive minWidth overrides a narrower content width.
            if(minWidth > 0 && size < minWidth)
                size = minWidth;
        }
        return size;
    }

    /**
     * Moves a pen (startX, y) across the segments and wraps them at the right padding. Each text
     * segment gets one RectF per line, plus an ids entry with the exclusive end index of that line
     * in its text; onDraw slices the text between consecutive ids. Returns the bottom edge. Under
     * EXACTLY the spec size is returned and the rect lists are left as the last measure filled
     * them.
     */
    private int measureHeight(int heightMeasureSpec, int width){
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int y = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        if(textPaint == null)
        {
            textPaint = new TextPaint();
            textPaint.setStyle(android.graphics.Paint.Style.FILL);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(textSize);
            // Color does not matter here; onDraw sets the color again for each segment.
            textPaint.setColor(0xff000000);
        }
        //如果出现高亮，改变字体大小
        if(infos != null && infos.size() > 0)
        {
            Iterator<LinkInfo> iterator = infos.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                LinkInfo linkInfo = iterator.next();
                if(linkInfo.getType() != 0)
                {
                    textPaint.setTextSize(highlightTextSize);
                    break;
                }
            } while(true);
        }
        // Taken after the possible switch to highlightTextSize, so when any non-zero type exists
        // every line uses the taller height, plus 3 px.
        int lineHeight = (int)(textPaint.descent() - textPaint.ascent()) + 3;
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        if(mode != MeasureSpec.EXACTLY)
        {
            if(infos != null && infos.size() > 0)
            {
                int count = infos.size();
                int startX = paddingLeft;
                for(int index = 0; index < count; index++)
                {
                    LinkInfo linkInfo = infos.get(index);
                    // Cleared so that repeated measure passes don't add to the rects and ids of
                    // the previous pass.
                    linkInfo.getRects().clear();
                    linkInfo.getIds().clear();
                    if(linkInfo.getType() == 0)
                    {
                        textPaint.setTextSize(textSize);
                        textPaint.setFakeBoldText(false);
                    } else
                    {
                        textPaint.setTextSize(highlightTextSize);
                        textPaint.setFakeBoldText(true);
                    }
                    int endX;
                    if(linkInfo.getType() != 6 && linkInfo.getType() != 5)
                    {
                        if(linkInfo.isHighlighted())
                        {
                            if(iconBitmap == null)
                                iconBitmap = BitmapFactory.decodeResource(getResources(), iconResId);
                            int iconWidth = iconBitmap.getWidth() + 6;
                            // When the icon doesn't fit, the pen drops one line. The text rect
                            // then starts at the left padding while endX already counts the icon.
                            // onDraw sees a rect starting at the padding and draws the icon at the
                            // end of the previous line.
                            if(startX + iconWidth + getPaddingRight() > width)
                            {
                                y += lineHeight;
                                endX = paddingLeft + iconWidth;
                                startX = paddingLeft;
                            } else
                            {
                                startX += iconWidth;
                                endX = startX;
                            }
                        } else
                        {
                            endX = startX;
                        }
                        String s = linkInfo.getText();
                        if(s != null && s.length() > 0)
                        {
                            // Room left on the current line, from the pen position to the right
                            // padding.
                            int available = width - getPaddingRight() - endX;
                            int textWidth = (int)textPaint.measureText(s);
                            int textHeight = (int)(textPaint.descent() - textPaint.ascent()) + 3;
                            // The whole text fits: one rect, and its id is the full length.
                            if(textWidth <= available)
                            {
                                endX += textWidth;
                                // Centers the text box in the line. Example: lineHeight 24 and
                                // textHeight 20 give top y+2 and bottom y+22.
                                RectF rectf = new RectF(startX, (lineHeight - textHeight) / 2 + y, endX, (lineHeight + textHeight) / 2 + y);
                                linkInfo.getRects().add(rectf);
                                linkInfo.getIds().add(Integer.valueOf(s.length()));
                            } else
                            {
                                //链接类文本放不下时从新的一行开始
                                if(linkInfo.getType() == 1 || linkInfo.getType() == 3 || linkInfo.getType() == 4 || linkInfo.getType() == 7)
                                {
                                    y += lineHeight;
                                    available = contentWidth;
                                    startX = paddingLeft;
                                    endX = paddingLeft;
                                }
                                // A layout at the remaining width shows how much fits on the first
                                // line. getLineEnd(0) gives the index where that line stops.
                                StaticLayout staticlayout = new StaticLayout(s, textPaint, available, Layout.Alignment.ALIGN_NORMAL, 0F, 0F, false);
                                endX = (int)(endX + staticlayout.getLineWidth(0));
                                RectF rectf1 = new RectF(startX, (lineHeight - textHeight) / 2 + y, endX, (lineHeight + textHeight) / 2 + y);
                                linkInfo.getRects().add(rectf1);
                                int lineEnd = staticlayout.getLineEnd(0);
                                linkInfo.getIds().add(Integer.valueOf(lineEnd));
                                // The rest of the text is wrapped again at the full content width,
                                // starting at the left padding.
                                if(staticlayout.getLineCount() > 1)
                                {
                                    y += lineHeight;
                                    String rest = s.substring(lineEnd);
                                    // If the remainder fits on one line it gets a single rect
                                    // ending at its measured width.
                                    if(contentWidth >= textPaint.measureText(rest))
                                    {
                                        endX = (int)(paddingLeft + textPaint.measureText(rest));
                                        RectF rectf2 = new RectF(paddingLeft, (lineHeight - textHeight) / 2 + y, endX, (lineHeight + textHeight) / 2 + y);
                                        linkInfo.getRects().add(rectf2);
                                        linkInfo.getIds().add(Integer.valueOf(rest.length() + lineEnd));
                                    } else
                                    {
                                        // Line ends from this layout index into rest, so lineEnd
                                        // is added. Example: 50 chars, first line ends at 12, rest
                                        // lines end at 20 and 38, giving ids 12, 32, 50.
                                        StaticLayout staticlayout1 = new StaticLayout(rest, textPaint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 0F, 0F, false);
                                        int lineCount = staticlayout1.getLineCount();
                                        int l = 0;
                                        while(l < lineCount - 1)
                                        {
                                            RectF rectf3 = new RectF(paddingLeft, (lineHeight - textHeight) / 2 + y, width - getPaddingRight(), (lineHeight + textHeight) / 2 + y);
                                            linkInfo.getRects().add(rectf3);
                                            linkInfo.getIds().add(Integer.valueOf(staticlayout1.getLineEnd(l) + lineEnd));
                                            l++;
                                            y += lineHeight;
                                        }
                                        endX = (int)(staticlayout1.getLineWidth(lineCount - 1) + paddingLeft);
                                        RectF rectf4 = new RectF(paddingLeft, (lineHeight - textHeight) / 2 + y, endX, (lineHeight + textHeight) / 2 + y);
                                        linkInfo.getRects().add(rectf4);
                                        linkInfo.getIds().add(Integer.valueOf(rest.length() + lineEnd));
                                    }
                                }
                            }
                        }
                    } else
                    {
                        // An image segment gets a rect covering the full line height, wrapping to
                        // a new line if it would pass the right padding.
                        Bitmap bitmap = getInfoBitmap(linkInfo.getType(), linkInfo.getHref());
                        if(bitmap != null)
                        {
                            int bitmapWidth = bitmap.getWidth() + 2;
                            if(startX + bitmapWidth + getPaddingRight() > width)
                            {
                                endX = paddingLeft + bitmapWidth;
                                y += lineHeight;
                                RectF rectf5 = new RectF(paddingLeft, y, bitmapWidth + paddingLeft, y + lineHeight);
                                linkInfo.getRects().add(rectf5);
                            } else
                            {
                                endX = startX + bitmapWidth;
                                RectF rectf6 = new RectF(startX, y, endX, y + lineHeight);
                                linkInfo.getRects().add(rectf6);
                            }
                        } else
                        {
                            endX = startX;
                        }
                    }
                    // The next segment continues where this one ended.
                    startX = endX;
                }

                // Adds the height of the last line, which no wrap step counted.
                y += lineHeight;
            }
            // Adds the bottom padding and the font descent, less 3 px.
            y = (int)(y + (getPaddingBottom() + textPaint.descent() - 3F));
            // AT_MOST clamps the height to the parent's limit.
            if(mode == MeasureSpec.AT_MOST)
                y = Math.min(y, size);
        } else
        {
            y = size;
        }
        return y;
    }
    private Bitmap getInfoBitmap(int i,String s){
        Bitmap bitmap = null;
        return bitmap;
    }
    /** 在指定位置找到相应的对象 */
    private LinkInfo findInfoAt(float x, float y) {
        // Returns the first segment in list order whose rects contain the point, or null when none
        // does.
        if (infos != null && infos.size() > 0) {
            int size = infos.size();
            for (int i = 0; i < size; i++) {
                if (infos.get(i).containsPoint(x, y))
                    return infos.get(i);
            }
        }
        return null;
    }
    /** 获得画笔 */
    private Paint getLinkBGPaint() {
        // Double-checked locking on the class object, so the lock is shared by every instance;
        // only the first caller builds the paint.
        if (linkBgPaint == null) {
            synchronized (LinkTextView.class) {
                if (linkBgPaint == null) {
                    linkBgPaint = new Paint();
                    linkBgPaint.setStyle(Paint.Style.FILL);
                    linkBgPaint.setColor(linkBgColor);
                }
            }
        }
        return linkBgPaint;
    }
    public ArrayList<LinkInfo> getInfos() {
        return infos;
    }

    public LinkClickListener getOnClickListener() {
        return linkClickListener;
    }

    @Override
    /** 画出控件 */
    protected void onDraw(Canvas canvas) {
        // Draws from the rects and ids left by the last measureHeight run; a segment with no rects
        // draws nothing.
        super.onDraw(canvas);
        if (infos != null && infos.size()>0) {
            int num = infos.size();
            for (int i = 0; i < num; i++) {
                LinkInfo linkInfo = infos.get(i);
                int j;
                if (linkInfo.getType()==6||linkInfo.getType()==5) {
                    Bitmap bitmap = getInfoBitmap(linkInfo.getType(), linkInfo.getHref());
                    if (bitmap != null) {
                        if(linkInfo.getRects().size()>0){
                            // Centers the image vertically within the font height, measured from
                            // the first rect's top, and shifts it 1 px right.
                            int k = (int)(linkInfo.getRects().get(0).top + (textPaint.descent() - textPaint.ascent() - bitmap.getHeight())/2f);
                            canvas.drawBitmap(bitmap, 1+linkInfo.getRects().get(0).left, k, textPaint);
                        }
                    }
                }else{
                    if (linkInfo.isHighlighted() && linkInfo.getRects().size() > 0) {
                        if(iconBitmap==null)
                            iconBitmap = BitmapFactory.decodeResource(getResources(), iconResId);
                        // The icon normally sits 3 px plus its width left of the first rect. A
                        // rect starting at the left padding means the icon was wrapped, so it is
                        // drawn at the right end of the line above.
                        j = (int)linkInfo.getRects().get(0).left;
                        int k = (int)(linkInfo.getRects().get(0).top+(textPaint.descent()-textPaint.ascent()-iconBitmap.getHeight())/2f);
                        if(j<=getPaddingLeft()){//换行
                            j = getWidth()-getPaddingLeft()-getPaddingRight()-iconBitmap.getWidth()-3;
                            k = (int)(k-(textPaint.descent()-textPaint.ascent()));
                        }else{
                            j -= (3+iconBitmap.getWidth());
                        }
                        canvas.drawBitmap(iconBitmap,j, k, textPaint);
                    }

                    // The pressed background covers every line rect of the touched segment. It is
                    // drawn before the text, so the text stays on top.
                    if (pressedInfo==linkInfo&& (linkInfo.getType()==3||linkInfo.getType()==4||linkInfo.getType()==1)){
                        ArrayList<RectF> rects = pressedInfo.getRects();
                        int rectNum = rects.size();
                        for (int l = 0; l < rectNum; l++) {
                            canvas.drawRoundRect(rects.get(l), 4f, 4f, getLinkBGPaint());
                        }
                    }
                    //按类型设置文字的颜色、字号和粗细
                    if(linkInfo.getType()==0){
                        textPaint.setAntiAlias(true);
                        textPaint.setColor(textColor);
                        textPaint.setTextSize(textSize);
                        textPaint.setFakeBoldText(false);
                    }else if(linkInfo.getType()==7){
                        textPaint.setAntiAlias(true);
                        textPaint.setColor(secondaryColor);
                        textPaint.setTextSize(highlightTextSize);
                        textPaint.setFakeBoldText(true);
                    }else {
                        textPaint.setAntiAlias(true);
                        textPaint.setColor(linkColor);
                        textPaint.setTextSize(highlightTextSize);
                        textPaint.setFakeBoldText(true);
                    }

                    String text = linkInfo.getText();

                    if (text != null && text.length() > 0) {
                        //逐行画出文字
                        ArrayList<Integer> ids;
                        ArrayList<RectF> rects = linkInfo.getRects();
                        int rectSize = rects.size();
                        ids = linkInfo.getIds();
                        // pos starts at 0 and takes the previous id after each step, so ids 12,
                        // 32, 50 draw [0,12), [12,32), [32,50). The baseline is the rect top minus
                        // the ascent.
                        for(int id = 0,pos=0; id < rectSize;pos=ids.get(id),id++) {
                            int end = ids.get(id);
                            String s = text.substring(pos,end);
                            canvas.drawText(s, rects.get(id).left,
                                    rects.get(id).top - textPaint.ascent(), textPaint);
                        }

                    }


                    if (linkInfo.getType()==4) {

                    }
                }

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super's measured size is replaced by setMeasuredDimension. Width is computed first
        // because measureHeight wraps against it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec, width);
        setMeasuredDimension(width, height);
    }

    /** 对事件的处理,默认如此 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When clickable, super's result is thrown away and only link hits decide the return
        // value. When not clickable, super's result is returned.
        boolean result = super.onTouchEvent(event);
        if (clickable) {
            result = false;
            if (isEnabled()) {
                result = false;
                float x = event.getX();
                float y = event.getY();
                // Returning true on DOWN makes the framework send the rest of the gesture here.
                // Only types 1, 3 and 4 can be pressed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LinkInfo info = findInfoAt(x, y);
                    if (info != null
                            && (info.getType() == 1
                            || info.getType() == 4||info.getType()==3)){
                        pressedInfo = info;
                        result = true;
                        invalidate();
                    } else {
                        pressedInfo = null;
                        result = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // UP on a pressable segment calls the listener with that segment, then clears
                    // the pressed state and redraws without the background.
                    LinkInfo info = findInfoAt(x, y);
                    if (info != null
                            && (info.getType() == 1
                            || info.getType() == 4||info.getType()==3)){
                        pressedInfo = info;
                        if (linkClickListener != null)
                            linkClickListener.onLinkClick(this, pressedInfo);
                        pressedInfo = null;
                        result = true;
                        invalidate();
                    }
                } else if (pressedInfo != null) {
                    invalidate();
                    pressedInfo = null;
                }
            }
        }
        return result;
    }

    /**
     * Keeps the caller's list and edits its LinkInfo texts in place. requestLayout only schedules
     * a pass, so the \r\n rewrite is done before measuring uses the texts.
     */
    public void setInfos(ArrayList<LinkInfo> infos) {
        this.infos = infos;
        requestLayout();
        int num = infos==null?0:infos.size();
        if(num>0){
            for (int j = 0; j < num; j++) {
                String text = infos.get(j).getText();
                if(!TextUtils.isEmpty(text)&&text.contains("\r\n")){
                    infos.get(j).setText(text.replaceAll("\r\n", "\n"));
                }
            }
        }
    }

    /** 设为可点击 */
    public void setMClickable(boolean clickable) {
        // When false, onTouchEvent passes every touch straight to super.
        this.clickable = clickable;
    }

    /** 设置相应的Listener */
    public void setOnLinkClickListener(LinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }
}
