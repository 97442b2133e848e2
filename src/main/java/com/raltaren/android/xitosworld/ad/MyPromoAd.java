package com.raltaren.android.xitosworld.ad;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.raltaren.android.xitosworld.R;
import com.raltaren.android.xitosworld.util.AppUtils;

/**
 * Eine Anzeige von uns selbst. Nur ein einfaches Beispiel
 *
 */
public class MyPromoAd extends BaseAd implements View.OnClickListener {

	/**
	 * Shows a bundled image. The click listener is set on the inner ImageView, so only clicks on
	 * that view reach onClick.
	 */
	public MyPromoAd(Context context, String displayLocation) {
		super(context, displayLocation);
		adView = new ImageView(context);
		((ImageView)adView).setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.myaddummy));
		adView.setOnClickListener(this);
	}

	/**
	 * Wenn die Anzeige gedrückt wird
	 * @param view Die View in der der click also die touch aktion eingetreten ist
	 */
	@Override
	public void onClick(View view) {
		// Only logs the display location; a click has no other effect.
		Log.d(AppUtils.getTag(), "MyPromoAd clicked on " + displayLocation);		
	}


}
