// Stand-in for the Router library (com.chenenyu.router): routes by name or URL, written from this app's callers.
package com.chenenyu.router;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次路由请求：地址、附加参数、requestCode、是否跳过拦截器。可作为 extra 传递
 */
public class RouteRequest implements Parcelable {
    final Uri uri;
    final Bundle extras;
    int requestCode = -1;
    boolean skipInterceptors;

    RouteRequest(Uri uri) {
        this.uri = uri;
        this.extras = new Bundle();
    }

    private RouteRequest(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        extras = in.readBundle(RouteRequest.class.getClassLoader());
        requestCode = in.readInt();
        skipInterceptors = in.readInt() == 1;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeBundle(extras);
        dest.writeInt(requestCode);
        dest.writeInt(skipInterceptors ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RouteRequest> CREATOR = new Creator<RouteRequest>() {
        @Override
        public RouteRequest createFromParcel(Parcel in) {
            return new RouteRequest(in);
        }

        @Override
        public RouteRequest[] newArray(int size) {
            return new RouteRequest[size];
        }
    };
}
