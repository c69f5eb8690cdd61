/*
 * Base for model classes, providing parseImages, which turns a JSON string of image URLs into an
 * ImageContainer. Top-level keys give the plain sizes, and the optional ratio_4x3, ratio_16x9 and
 * scale objects fill the matching field groups.
 */
package com.obvavan.mobile.base;

import com.obvavan.mobile.domain.ImageContainer;
import com.obvavan.mobile.utilities.FSLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel<T> {

    public static final String TAG = "BaseModel";
    
    public boolean usingCache = true;
    
	public ImageContainer parseImages(String pImages) {

    	// A container is always returned; for null input it is the freshly built one with nothing
    	// assigned.
    	ImageContainer imageContainer = new ImageContainer();        	
    	if (pImages != null) {
	        try {
	        	
	        	JSONObject imagesJSONObject = new JSONObject(pImages);
	        	// optString yields an empty string for a missing key, so {"small":"a.jpg"} sets
	        	// mImageSmall to a.jpg and the other four plain sizes to empty strings.
	        	imageContainer.mImageSmall = imagesJSONObject.optString("small");
	        	imageContainer.mImageMedium = imagesJSONObject.optString("medium");
	        	imageContainer.mImageLarge = imagesJSONObject.optString("large");
	        	imageContainer.mImageXLarge = imagesJSONObject.optString("x_large");
	        	imageContainer.mImageOriginal = imagesJSONObject.optString("original");
	        	
	        	// Each nested group is optional; a missing or non-object group leaves its five
	        	// fields as constructed. Only the plain sizes have an original, and only the
	        	// nested groups have an x_small.
	        	JSONObject ratioViewJSONObject = imagesJSONObject.optJSONObject("ratio_4x3");
	            if(ratioViewJSONObject != null) {
	            	imageContainer.mImage4x3XSmall = ratioViewJSONObject.optString("x_small");
		        	imageContainer.mImage4x3Small = ratioViewJSONObject.optString("small");
		        	imageContainer.mImage4x3Medium = ratioViewJSONObject.optString("medium");
		        	imageContainer.mImage4x3Large = ratioViewJSONObject.optString("large");
		        	imageContainer.mImage4x3XLarge = ratioViewJSONObject.optString("x_large");
	            }

                ratioViewJSONObject = imagesJSONObject.optJSONObject("ratio_16x9");
	            if(ratioViewJSONObject != null) {
	            	imageContainer.mImage16x9XSmall = ratioViewJSONObject.optString("x_small");
		        	imageContainer.mImage16x9Small = ratioViewJSONObject.optString("small");
		        	imageContainer.mImage16x9Medium = ratioViewJSONObject.optString("medium");
		        	imageContainer.mImage16x9Large = ratioViewJSONObject.optString("large");
		        	imageContainer.mImage16x9XLarge = ratioViewJSONObject.optString("x_large");
	            }
	            
	            // The scale object fills the square-size fields.
	            ratioViewJSONObject = imagesJSONObject.optJSONObject("scale");
	            if(ratioViewJSONObject != null) {
	            	imageContainer.mImageSquareXSmall = ratioViewJSONObject.optString("x_small");
		        	imageContainer.mImageSquareSmall = ratioViewJSONObject.optString("small");
		        	imageContainer.mImageSquareMedium = ratioViewJSONObject.optString("medium");
		        	imageContainer.mImageSquareLarge = ratioViewJSONObject.optString("large");
		        	imageContainer.mImageSquareXLarge = ratioViewJSONObject.optString("x_large");
	            }	            
	            
	        } catch (JSONException e) {
	        	// Malformed JSON is logged and the container still returns with whatever was set
	        	// before the failure; input that is not a JSON object fails at once and leaves it
	        	// empty.
	        	FSLogger.e(TAG, e.toString());
	        }
		
    	}
    	
        return imageContainer;
    }
}
