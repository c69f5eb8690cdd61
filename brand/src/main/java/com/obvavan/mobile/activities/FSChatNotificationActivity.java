/*
 * Headless activity that opens the chat screen when a chat notification is acted on. It stores the
 * property code from the intent extras in SmoochManager, starts FSConversationActivity with a
 * display name for that code, and finishes at once. If the intent carries no extras, the code
 * already stored in SmoochManager is used instead.
 */
package com.obvavan.mobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.smooch.SmoochManager;

import io.smooch.core.Smooch;

public class FSChatNotificationActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		{
			if (Smooch.c().g)
			{
				FSConversationActivity.close();
			}

			if (getIntent() != null && getIntent().getExtras() != null)
			{
				SmoochManager.setCurrentChatPropertyCode(getIntent().getExtras().getString("propertyCode"));
			}

			Intent openChatIntent = new Intent(this, FSConversationActivity.class);
			// The name comes from the shared stored code, so it may belong to an earlier chat when
			// this intent had no code.
			openChatIntent.putExtra("propertyName", getPropertyName(SmoochManager.getCurrentChatPropertyCode()));
			startActivity(openChatIntent);
		}

		// Finishing here keeps this screen off the back stack.
		finish();

	}

	/**
	 * Returns an empty string for a null or empty code and the chat description text for "ELITE".
	 * Any other code is looked up in the cached properties, and a cache miss also yields an empty
	 * string.
	 */
	private String getPropertyName(String propertyCode)
	{
		if (!TextUtils.isEmpty(propertyCode))
		{
			if ("ELITE".equals(propertyCode))
			{
				return BrandIceDescriptions.get("chat", "eliteTitle");
			}

			PropertyModel pm = new PropertyModel();
			Property p = pm.fetchPropertyByCodeFromCache(propertyCode);
			if (p != null)
			{
				return p.mName;
			}
		}
		return "";
	}

}
