/*
 * Static helpers that rescale Android views by a factor through their layout params, padding or
 * text size, plus a mapping from stored integer progress codes to ProgressState.
 */
package com.raltaren.android.xitosworld.util;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaren.android.xitosworld.enums.ProgressState;

public class UIHelper 
{
	/**
	 * Sizes must be explicit pixels: the cast truncates, so 101 px at 0.75 becomes 75, and the
	 * negative MATCH_PARENT or WRAP_CONTENT codes would be scaled as plain numbers.
	 */
	public static void scaleImageView(ImageView v, float factor)
	{
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = (int)(lp.height*factor);
		lp.width = (int)(lp.width*factor);
		
		v.setLayoutParams(lp);
	}
	
	public static void scaleTextSize(TextView v, float factor)
	{
		// getTextSize() returns pixels, so the new size is set in pixels too
		v.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.getTextSize()*factor);
	}
	
	public static void scaleImageButton(ImageButton ib, float factor)
	{
		ViewGroup.LayoutParams lp = ib.getLayoutParams();
		lp.height = (int)(lp.height*factor);
		lp.width = (int)(lp.width*factor);
		
		ib.setLayoutParams(lp);
	}
	
	public static void scaleLevelButton(Button b, float factor, float btnFontSize)
	{
		ViewGroup.LayoutParams lp = b.getLayoutParams();
		lp.height = (int)(lp.height*factor);
		lp.width = (int)(lp.width*factor);

		b.setLayoutParams(lp);
		// Only the top padding is scaled and left, right and bottom become 0; the text size is the
		// given absolute pixel value, not scaled by factor.
		b.setPadding(0, (int)(b.getPaddingTop()*factor), 0, 0);
		b.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnFontSize);
	}
	
	public static ProgressState intToProgressState(int state)
	{   
		// Codes 1 to 4 map to STARS_0 to STARS_3; any other value, 0 and negatives included, stays
		// LOCKED.
		ProgressState pState = ProgressState.LOCKED;
		    
		switch (state)
		{
			case 1:
				pState = ProgressState.STARS_0;
		    	break;
		    case 2:
		    	pState = ProgressState.STARS_1;
		    	break;
		    case 3:
		    	pState = ProgressState.STARS_2;
		    	break;
		    case 4:
		    	pState = ProgressState.STARS_3;
		    	break;
		}
		
		return pState;
	}
}
