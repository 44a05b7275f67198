/*
 * Draws Chinese text with pinyin above each character, taken from a marked-up py string rather
 * than from the TextView's own text. read splits py into an ordered list of character and pinyin
 * pairs, and onDraw walks that list. onDraw places each character and its pinyin at a running x
 * position, wraps when the width runs out and starts a new line after sentence punctuation. It
 * then resizes the view to the number of lines drawn. setPy and the py attribute both rebuild the
 * list, so onDraw always reflects the latest py.
 */
package org.vv.tang300;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PYTextView extends TextView {

    /**
     * Extra pixels added after each non-ASCII character that is not one of the listed punctuation
     * marks, separating characters so their pinyin has room.
     */
    private int spacing = 48;
    /**
     * Each line's baseline sits at line number × text size × this factor.
     */
    private float lineSpacing = 3.0f;
    ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();    //用来存放解析好的键值对，即每个汉字所对应的拼音
    String py = "";
    Paint pyPaint;    //需要为拼音单独设置一個画笔，不然会和汉字一起变化大小
    /**
     * Pinyin size is 0.6 of the character size.
     */
    float scaleTextSize = ((float) 12) / 20; // the size ratio of the py
											 // text and the text

    float pyTextSize;

    public PYTextView(Context context) {
        this(context, null);
    }

    public PYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // read runs only when the py attribute is present, so without it the list stays empty and
        // onDraw draws nothing.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PYTextView);
        py = typedArray.getString(R.styleable.PYTextView_py);    //读取“py”属性的值
        pyTextSize = typedArray.getDimension(R.styleable.PYTextView_pyTextSize, 16);
        typedArray.recycle();
        if (py != null) {
            read();
        }

        //设置居中显示
        this.getPaint().setTextAlign(Paint.Align.CENTER);
        // Copied after center alignment is set, so pinyin shares the text paint's typeface; only
        // its size and color are changed.
        pyPaint = new Paint(this.getPaint());
        pyPaint.setTextAlign(Paint.Align.CENTER);

        pyPaint.setTextSize(getPaint().getTextSize() * scaleTextSize);
        pyPaint.setColor(Color.BLACK);
    }

    public PYTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PYTextView);
        py = typedArray.getString(R.styleable.PYTextView_py);    //读取“py”属性的值
        pyTextSize = typedArray.getDimension(R.styleable.PYTextView_pyTextSize, 16);
        typedArray.recycle();
        if (py != null) {
            read();
        }

        //设置居中显示
        this.getPaint().setTextAlign(Paint.Align.CENTER);
        pyPaint = new Paint(this.getPaint());
        pyPaint.setTextAlign(Paint.Align.CENTER);

        pyPaint.setTextSize(getPaint().getTextSize() * scaleTextSize);
        pyPaint.setColor(Color.BLACK);
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
        // The list is reparsed here and when the py attribute is read, so onDraw shows the new pinyin.
        read();    //更改字符串时，需要重新整理map里面的键值对
    }



    @Override
    protected void onDraw(Canvas canvas) {
    	// Recomputed on every draw so the pinyin keeps its ratio if the text size changes after
    	// construction.
    	pyPaint.setTextSize(getPaint().getTextSize() * scaleTextSize);
        int lineShowWidth = this.getMeasuredWidth();  //每行可显示的宽度
        float x = 0;  //即将绘制的字符串的位置
        int line = 1;
        String oldText = this.getText().toString();

        //下面将要对每个汉字和它对应的py画上去
        if (oldText != null) {
            for (int i = 0; i < list.size(); i++) {
                String w = list.get(i).get("w");
                String py = list.get(i).get("py");

               	float widthOfw = getPaint().measureText(w);

               	// Wraps when the character won't fit in the remaining width. For example, a width
               	// of 300, x at 280 and a 30 px character move to x = 0 on the next line.
               	if (((float) lineShowWidth - x) < widthOfw) {
               		line++;
               		x = 0;
               	}

                //画py到该汉字的头顶处
                if (py != null && !"".equals(py)) {
                    canvas.drawText(py, getPaddingLeft() + x,
                            line * getTextSize() * lineSpacing - getTextSize() * 1.2f, pyPaint);
                }
                //画字
               	canvas.drawText(w, getPaddingLeft() + x,
                    line * getTextSize() * lineSpacing,
                        getPaint());

               	// The first character of the entry decides how far x advances.
               	char c = w.toCharArray()[0];
               	if (c > 0x7f && ! (c == '、' || c == '，' || c == '。' || c == '：' || c == '！' || c == '？' ||  c == '；') ) {
               		x += spacing + widthOfw;
               	} else {
               		x += widthOfw;
               	}

               	// These marks end the line, so each clause of a verse is drawn on its own line.
               	if (c == '。' || c == '！' || c == '，' || c == '？') {
               		line++;
               		x = 0;
               	} else if (c == '：' || c == '；') {
               		line++;
               		x = 0;
               	}

            }
            // Height follows the number of lines drawn. Two lines at 20 px give 2 * 20 * 3.0 + 10
            // = 130. It is set only when it changes, as setHeight asks for a new layout and draw.
            int height = (int) (line * (int) getTextSize() * lineSpacing + 10);
            if (height != getHeight()) {
                setHeight(height);
            }
        }
    }

    /**
     * 对拼音的解析
     * 将像：张(zhang1)三(san1)丰(feng1)     邓(deng4)愈(yu4)这样的拼音，解析到list中
     */
    public void read() {
        // list在使用前，需要将他清空
        list.clear();
        // Each match is one character, optionally followed by a parenthesised pinyin, or a lone
        // character. "张(zhang1)三" yields "张(zhang1)" and then "三". The pattern can also match
        // empty, as at the end of the input, and those matches are skipped below.
        Pattern p = Pattern.compile(".?\\(.*?\\)|.?");
        Matcher m = p.matcher(py);
        while (m.find()) {
            String groupStr = m.group(0);
            if (groupStr != null && !"".equals(groupStr)) {
                if (groupStr.length() > 1) {
                    // Splits a matched unit into the character and the text inside the
                    // parentheses, e.g. "张" and "zhang1".
                    Matcher m2 = Pattern.compile("(.?)\\((.*?)\\)").matcher(groupStr);
                    // m2.find()肯定会成立的
                    if (m2.find()) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("w", m2.group(1));
                        map.put("py", m2.group(2));
                        list.add(map);
                    }
                } else {
                    // A bare character gets empty pinyin, and onDraw skips drawing pinyin for it.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("w", groupStr);
                    map.put("py", "");
                    list.add(map);
                }
            }
        }
    }

}
