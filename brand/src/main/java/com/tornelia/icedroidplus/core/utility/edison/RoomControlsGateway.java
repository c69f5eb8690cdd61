package com.tornelia.icedroidplus.core.utility.edison;

import com.koushikdutta.async.http.socketio.SocketIOClient;

/**
 * Process-wide holder of the Socket.IO connection to the room-controls server, so the connection
 * outlives a single room-controls screen.
 */
public class RoomControlsGateway
{
    private static RoomControlsGateway instance;

    /**
     * The connected client, or null before the first connection.
     */
    public SocketIOClient client;

    /**
     * Set when the app closes the connection itself, so a disconnect is not taken as a lost
     * connection.
     */
    public boolean disconnectRequested;

    /**
     * The room last subscribed to or unsubscribed from.
     */
    public String roomId;

    public static synchronized RoomControlsGateway getInstance()
    {
        if (instance == null)
        {
            instance = new RoomControlsGateway();
        }
        return instance;
    }

    public final boolean isConnected()
    {
        return client != null && client.isConnected();
    }
}
