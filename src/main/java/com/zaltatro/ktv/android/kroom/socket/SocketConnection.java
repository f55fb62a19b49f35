/*
 * Holds one candidate server address, an ip and two port strings, and makes it Parcelable so it
 * can travel in an Android Parcel. CREATOR rebuilds it field by field.
 */
package com.zaltatro.ktv.android.kroom.socket;

import android.os.Parcel;
import android.os.Parcelable;

public class SocketConnection implements Parcelable {
    public String ip;
    public String webPort;
    public String port;

    public SocketConnection() {
    }

    public SocketConnection(String ip, String webPort, String port) {
        this.ip = ip;
        this.webPort = webPort;
        this.port = port;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel, which reads ip, webPort and port in the
        // same sequence.
        dest.writeString(ip);
        dest.writeString(webPort);
        dest.writeString(port);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SocketConnection{" +
                "ip='" + ip + '\'' +
                ", web_port='" + webPort + '\'' +
                ", port='" + port + '\'' +
                '}';
    }

    public static final Parcelable.Creator<SocketConnection> CREATOR = new Parcelable.Creator() {

        // Uses the no-arg constructor and assigns the fields directly. Null strings that were
        // written come back as null.
        public SocketConnection createFromParcel(Parcel parcel) {
            SocketConnection connection = new SocketConnection();
            connection.ip = parcel.readString();
            connection.webPort = parcel.readString();
            connection.port = parcel.readString();
            return connection;
        }

        public SocketConnection[] newArray(int size) {
            return new SocketConnection[size];
        }
    };
}
