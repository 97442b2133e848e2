/*
 * Resizes Android views in place by multiplying their layout or text sizes by a factor, and maps a
 * stored star count to a StarRating.
 */
package com.raltaren.android.xitosworld.util;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaren.android.xitosworld.model.StarRating;

public class ViewScaler {

	public static void scaleButton(Button button, float scaleFactor, float textSize) {
		ViewGroup.LayoutParams buttonLayout = button.getLayoutParams();
		// The int cast truncates, e.g. a height of 75 at 1.5 becomes 112. The negative
		// MATCH_PARENT and WRAP_CONTENT constants are multiplied too, so only explicit pixel sizes
		// scale meaningfully.
		buttonLayout.height = (int) (buttonLayout.height * scaleFactor);
		buttonLayout.width = (int) (buttonLayout.width * scaleFactor);
		button.setLayoutParams(buttonLayout);
		// Only the top padding is kept, and it is scaled; the other sides become 0, and textSize
		// is applied in pixels as given.
		button.setPadding(0, (int) (button.getPaddingTop() * scaleFactor), 0, 0);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	public static void scaleImageView(ImageView image, float scaleFactor) {
		ViewGroup.LayoutParams imageLayout = image.getLayoutParams();
		imageLayout.height = (int) (imageLayout.height * scaleFactor);
		imageLayout.width = (int) (imageLayout.width * scaleFactor);
		image.setLayoutParams(imageLayout);
	}

	public static void scaleImageButton(ImageButton button, float scaleFactor) {
		ViewGroup.LayoutParams imageLayout = button.getLayoutParams();
		imageLayout.height = (int) (imageLayout.height * scaleFactor);
		imageLayout.width = (int) (imageLayout.width * scaleFactor);
		button.setLayoutParams(imageLayout);		
	}

	public static void scaleTextView(TextView textView, float density) {
		// getTextSize is in pixels, so each call compounds, e.g. 20 px at 1.5 applied twice gives
		// 45 px.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * density);
		
	}

	public static StarRating toStarRating(int stars) {
		StarRating starRating = StarRating.LOCKED;
		// Counts 1 to 4 map to one star fewer, e.g. 3 gives STARS_2; any other count stays LOCKED.
		switch (stars) {
		case 1:
			starRating = StarRating.STARS_0;
			break;
		case 2:
			starRating = StarRating.STARS_1;
			break;
		case 3:
			starRating = StarRating.STARS_2;
			break;
		case 4:
			starRating = StarRating.STARS_3;
			break;
		}
		return starRating;
	}
}
