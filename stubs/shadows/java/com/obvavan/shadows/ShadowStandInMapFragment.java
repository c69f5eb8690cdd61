package com.obvavan.shadows;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the map renderer of Google Play services, which this machine doesn't have (a
 * MapFragment without it shows only "get Google Play services" and never hands out its map).
 * Named in robolectric.properties (shadows=...). The fragment's view is a plain map area, and
 * getMapAsync hands out a GoogleMap that keeps what is drawn on it: the markers and route lines
 * since the last clear() (see {@link #of}). Camera moves and listeners are taken and do nothing; the camera and
 * marker-icon factories are set up as the fragment is made, as the renderer does.
 */
@Implements(MapFragment.class)
public class ShadowStandInMapFragment {

    private final List<MarkerOptions> markers = Collections.synchronizedList(new ArrayList<MarkerOptions>());
    private final List<PolylineOptions> polylines = Collections.synchronizedList(new ArrayList<PolylineOptions>());

    /** The stand-in of FRAGMENT's map. */
    public static ShadowStandInMapFragment of(MapFragment fragment) {
        return Shadow.extract(fragment);
    }

    /** The markers on the map now. */
    public List<MarkerOptions> markers() {
        return new ArrayList<>(markers);
    }

    /** The route lines on the map now. */
    public List<PolylineOptions> polylines() {
        return new ArrayList<>(polylines);
    }

    /** The renderer sets up its camera and marker-icon factories as the fragment is made. */
    @Implementation
    protected static MapFragment newInstance(GoogleMapOptions options) {
        CameraUpdateFactory.zza(inert(ICameraUpdateFactoryDelegate.class, null));
        BitmapDescriptorFactory.zza(inert(com.google.android.gms.internal.maps.zze.class, null));
        return Shadow.directlyOn(MapFragment.class, "newInstance", ClassParameter.from(GoogleMapOptions.class, options));
    }

    @Implementation
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout map = new FrameLayout(inflater.getContext());
        map.setBackgroundColor(Color.rgb(0xe5, 0xe3, 0xdf));
        return map;
    }

    @Implementation
    protected void getMapAsync(final OnMapReadyCallback callback) {
        final GoogleMap map = new GoogleMap(inert(IGoogleMapDelegate.class, (proxy, method, args) -> {
            switch (method.getName()) {
            case "addMarker":
                markers.add((MarkerOptions) args[0]);
                break;
            case "addPolyline":
                polylines.add((PolylineOptions) args[0]);
                break;
            case "clear":
                markers.clear();
                polylines.clear();
                break;
            default:
                break;
            }
            return null;
        }));
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /**
     * An object of the renderer's interface TYPE that answers every call with an inert value:
     * objects of its interfaces (so what it hands out can be called too), false, 0 or null. FIRST
     * sees each call before that.
     */
    @SuppressWarnings("unchecked")
    static <T> T inert(final Class<T> type, final InvocationHandler first) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return type.getSimpleName() + " (stand-in)";
                }
            }
            if (first != null) {
                first.invoke(proxy, method, args);
            }
            Class<?> result = method.getReturnType();
            if (method.getName().equals("asBinder")) {
                return null;
            }
            if (result.isInterface() && IInterface.class.isAssignableFrom(result)) {
                return inert(result, null);
            }
            if (result == boolean.class) {
                return false;
            }
            if (result == float.class) {
                return 0f;
            }
            if (result == int.class) {
                return 0;
            }
            if (result == long.class) {
                return 0L;
            }
            if (result == double.class) {
                return 0d;
            }
            return null;
        });
    }
}
