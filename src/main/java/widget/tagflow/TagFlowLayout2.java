/*
 * Places children in left-to-right rows that wrap when the next child, margins included, would
 * exceed the width inside the padding, and aligns each row left, centered or right. onMeasure runs
 * the wrapping pass to size the container. onLayout repeats the pass against the actual width,
 * stores the rows with their widths and heights in the public lists, and then positions each
 * child. GONE children take no space. Children need MarginLayoutParams, which the
 * generateLayoutParams overrides supply.
 */
package widget.tagflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.TextUtilsCompat;

import com.galbevo.commonbase.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TagFlowLayout2 extends ViewGroup {
	// 每行高度
	public List<Integer> lineHeights=new ArrayList();
	// 每行宽度
	public List<Integer> lineWidths=new ArrayList();
	// 所有行的子View
	public List<List<View>> lines=new ArrayList();
	// 当前行子View
	public List<View> currentLine=new ArrayList();
	//对齐方式，默认为居左
	public int gravity;

	//对齐方式
	public static final int TAG_GRAVITY_LEFT = -1;
	public static final int TAG_GRAVITY_CENTER = 0;
	public static final int TAG_GRAVITY_RIGHT = 1;

	public TagFlowLayout2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagFlowLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
		// When the attribute is absent, gravity falls back to left alignment.
		gravity = typedArray.getInt(R.styleable.TagFlowLayout_hc_tag_gravity, TAG_GRAVITY_LEFT);
		Locale locale=Locale.getDefault();
		int level= TextUtilsCompat.getLayoutDirectionFromLocale(locale);
		//从右到左的语言，左右对齐互换
		if (level== View.LAYOUT_DIRECTION_RTL && gravity!=TAG_GRAVITY_CENTER){
			// Under an RTL default locale, left and right swap while center stays unchanged. The
			// check uses the default locale, not the view's resolved layout direction.
			gravity=(gravity==TAG_GRAVITY_LEFT?TAG_GRAVITY_RIGHT:TAG_GRAVITY_LEFT);
		}
		typedArray.recycle();
	}

	//生成布局参数
	@Override
	public LayoutParams generateDefaultLayoutParams() {
		// Default params carry margins, so the MarginLayoutParams casts in onMeasure and onLayout
		// hold for children added without explicit params.
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	// 支持子View的margin属性
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Reads layout_margin attributes from XML for inflated children.
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	public LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 获取容器宽度
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		// 宽度模式
		int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		// 最大高度
		int specHeight = MeasureSpec.getSize(heightMeasureSpec);
		//高度模式
		int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);

		//子View数量
		int childCount = getChildCount();
		// 容器宽度
		int totalWidth = 0;
		// 容器高度
		int totalHeight = 0;
		// 当前行宽度
		int currentLineWidth = 0;
		// 当前行高度
		int currentLineHeight = 0;
		// 遍历子View
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			//被隐藏的从宽度高度的计算排除
			if (childView.getVisibility() == GONE) {
				// A GONE last child would skip the final-row accounting below, so the pending
				// row's width and height are folded in here.
				if (i == childCount - 1) {
					totalWidth = Math.max(currentLineWidth, totalWidth);
					totalHeight += currentLineHeight;
				}
				continue;
			}
			//测量子View宽度高度
			measureChild(childView, widthMeasureSpec, heightMeasureSpec);
			//获取布局参数
			MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
			//子View宽度(加上了Margin)
			int childWidth = childView.getMeasuredWidth() + params.leftMargin + params.rightMargin;
			//子View高度(加上了Margin)
			int childHeight = childView.getMeasuredHeight() + params.topMargin + params.bottomMargin;
			// 当前行宽度超过容器宽度，换行
			// 总高度加当前行高度，当前行宽度置为子View宽度，当前行高度置为子View高度
			if ((currentLineWidth + childWidth) > specWidth - getPaddingLeft()-getPaddingRight()) {
				// The available width excludes padding. Example: with 300 available and children
				// 120, 120 and 100 wide (margins included), the rows are 240 and 100 wide, so
				// totalWidth is 240 and totalHeight is the sum of each row's tallest child. A
				// first child wider than the space takes this branch with an empty row of height
				// 0, which adds nothing.
				totalWidth = Math.max(totalWidth, currentLineWidth);
				totalHeight += currentLineHeight;
				currentLineWidth = childWidth;
				currentLineHeight = childHeight;
			} else {
				//不换行，当前行宽度为全部之和，高度取最高的
				currentLineWidth = currentLineWidth + childWidth;
				currentLineHeight = Math.max(currentLineHeight, childHeight);
			}
			//总高度加上最后一行高度，总宽度更新
			if (i == childCount - 1) {
				totalWidth = Math.max(currentLineWidth, totalWidth);
				totalHeight += currentLineHeight;
			}
		}
		//根据容器不同模式设置宽高
		totalWidth = (specWidthMode == MeasureSpec.EXACTLY) ? specWidth : totalWidth + +getPaddingLeft()+getPaddingRight();
		totalHeight = specHeightMode == MeasureSpec.EXACTLY ? specHeight : totalHeight + getPaddingTop()+getPaddingBottom();
		setMeasuredDimension(totalWidth, totalHeight);
	}

	//布局
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {

		// All row lists are rebuilt on every layout. Clearing currentLine empties the list left
		// over from the last pass, which lines no longer references after its own clear.
		lines.clear();
		lineWidths.clear();
		lineHeights.clear();
		currentLine.clear();

		// Wrapping here uses the width actually assigned to the view, which can differ from the
		// measure spec, so rows may break differently than in onMeasure.
		int parentRight=getWidth();
		int childCount = getChildCount();
		// 当前行宽度
		int currentLineWidth = 0;
		// 当前行高度
		int currentLineHeight = 0;
		// 遍历子View
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			//隐藏的View不需要显示
			if(childView.getVisibility()==View.GONE) continue;
			//获取布局参数
			MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
			//子View宽度
			int childWidth = childView.getMeasuredWidth() ;
			//子View高度
			int childHeight = childView.getMeasuredHeight() ;
			// 当前行宽度超过容器宽度，换行
			// 保存当前行，当前行宽度置为子View宽度，当前行高度置为子View高度
			if ((currentLineWidth  + childWidth+params.leftMargin+params.rightMargin) > parentRight-getPaddingLeft()-getPaddingRight()) {
				// The finished row is stored by reference, so a fresh list is allocated for the
				// next row instead of clearing this one.
				lineHeights.add(currentLineHeight);
				lines.add(currentLine);
				lineWidths.add(currentLineWidth);

				currentLineWidth = childWidth+params.leftMargin+params.rightMargin;
				currentLineHeight = childHeight+params.topMargin+params.bottomMargin;
				//新行
				currentLine= new ArrayList();
			} else {
				//不换行，当前行宽度为全部之和，高度取最高的
				currentLineWidth += (childWidth + params.leftMargin + params.rightMargin);
				currentLineHeight = Math.max(currentLineHeight, childHeight + params.topMargin + params.bottomMargin);
			}
			currentLine.add(childView);
		}

		// The last row is never closed inside the loop, so it is stored here. With no visible
		// children this yields one empty row of width and height 0.
		lineHeights.add(currentLineHeight);//加上最后一行高度
		lineWidths.add(currentLineWidth);
		lines.add(currentLine);
		//最终布局
		int lineLeft = getPaddingLeft();
		int lineTop = getPaddingTop();
		int lineCount = lines.size();
		for(int i=0;i<lineCount;i++){
			//获取当前行所有子View
			List<View> currentLine=lines.get(i);
			int lineHeight=lineHeights.get(i);
			int lineWidth = lineWidths.get(i);
			switch (gravity){
				case TAG_GRAVITY_LEFT:
					lineLeft = getPaddingLeft();
					break;
				case TAG_GRAVITY_CENTER:
					//居中特殊处理 (剩余尺寸/2 + 排版起点)
					lineLeft=(parentRight-getPaddingLeft()-getPaddingRight()-lineWidth)/2+getPaddingLeft();
					break;
				case TAG_GRAVITY_RIGHT:
					// For example, width 400, both paddings 10 and row 300 give a start of 90.
					int screenRight =  parentRight - getPaddingRight();
					lineLeft = screenRight - lineWidth;
					//布局方向反转，因为标签默认是从左向右排列，线条满了之后换行
					//所以在右对齐的时候，这里需要把线条反转，让从右向左添加
					Collections.reverse(currentLine);
					break;
			}
			//遍历子View
			int lineChildCount= currentLine.size();
			for(int j=0;j<lineChildCount;j++){
				View childView=currentLine.get(j);

				if (childView.getVisibility() == View.GONE) {
					continue;
				}
				MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();

				// Each child sits inside its margins at its measured size. lineLeft then advances
				// by the margin-inclusive width, matching how row widths were summed.
				int left = lineLeft + params.leftMargin;
				int top = lineTop + params.topMargin;

				int right = left + childView.getMeasuredWidth();
				int bottom = top + childView.getMeasuredHeight();

				childView.layout(left, top, right, bottom);

				lineLeft += childView.getMeasuredWidth() + params.leftMargin + params.rightMargin;
			}

			//修正top位置，加上行高
			lineTop += lineHeight;
		}
	}
}
