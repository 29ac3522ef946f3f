/*
 * Decides whether this device joins or hosts a head-to-head Wi-Fi game, then hands control back to
 * the scene manager. When the scene is shown, it checks that Wi-Fi is usable. If it is not, a
 * message is shown and the next scene follows after five seconds. Otherwise a broadcast search on
 * DISCOVERY_PORT either finds a host, whose address goes into the static mFoundServerAddress
 * before advancing, or times out after two seconds. On timeout this device sets the static
 * mIsServer, starts answering searches with its own address and SERVER_PORT, and searches again
 * two seconds later.
 */
package com.pelnorix.bula.scene;

import com.pelnorix.bula.ui.Announce;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.extension.multiplayer.protocol.client.SocketServerDiscoveryClient;
import org.andengine.extension.multiplayer.protocol.exception.WifiException;
import org.andengine.extension.multiplayer.protocol.server.SocketServerDiscoveryServer;
import org.andengine.extension.multiplayer.protocol.shared.IDiscoveryData.DefaultDiscoveryData;
import org.andengine.extension.multiplayer.protocol.util.IPUtils;
import org.andengine.extension.multiplayer.protocol.util.WifiUtils;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;

public abstract class DiscoverServerScene extends BulaScene {

    /**
     * Dotted address of the host found by a successful search. It is static, so it outlives this
     * scene and can be read without a reference to it; if address conversion fails it keeps its
     * earlier value.
     */
    public static String mFoundServerAddress;
    /**
     * Port the discovery server listens on and the search is broadcast to; LOCAL_PORT is passed as
     * the client's local port, and SERVER_PORT is the game port advertised in each discovery
     * reply.
     */
    public static int DISCOVERY_PORT = 4445;
    public static int LOCAL_PORT = 4446;
    public static int SERVER_PORT = 4444;

    protected SimpleBaseGameActivity mApplication;
    protected VertexBufferObjectManager mVertexBufferObjectManager;

    /**
     * Becomes true once a search times out and this device starts hosting; nothing in this class
     * sets it back to false.
     */
    public static boolean mIsServer = false;
    protected Announce mAnnounce;

    public DiscoverServerScene(SimpleBaseGameActivity pApplication, Font pFont,
                               VertexBufferObjectManager vertexBufferObjectManager) {
        mApplication = pApplication;
        mVertexBufferObjectManager = vertexBufferObjectManager;
        // Both abstract hooks run from this constructor, before any subclass constructor body or
        // field initializer, so an implementation cannot rely on subclass fields; the background
        // is built before the announcement.
        initializeBackground();
        mAnnounce = newGameAnnounce(pFont, mVertexBufferObjectManager);
    }

    protected abstract void initializeBackground();
    protected abstract Announce newGameAnnounce(Font pFont, VertexBufferObjectManager vertexBufferObjectManager);

    @Override
    public void onDisplayScene() {

        try {
            // Wi-Fi counts as unusable when a hotspot is running, Wi-Fi is off, or the SSID is
            // null, the literal "0x" or empty; the null test comes first so equals and isEmpty
            // never run on null.
            if(WifiUtils.isHotspotRunning()              ||
                    !WifiUtils.isWifiEnabled(mApplication)          ||
                    WifiUtils.getWifiSSID(mApplication) == null            ||
                    WifiUtils.getWifiSSID(mApplication).equals("0x")       ||
                    WifiUtils.getWifiSSID(mApplication).isEmpty()){

                mAnnounce.fadeIn("No WIFI network is connected for\nhead to head network game.\n" +
                        "Either connect to WIFI and start\nover or continue and play\nagainst the computer.");
                // After five seconds the message is removed and the scene registered as next is
                // shown, with no server address found.
                registerUpdateHandler(new TimerHandler(5f, new ITimerCallback() {
                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {

                        mAnnounce.hide();
                        GameSceneManager.setNextScene();
                    }

                }));
            }else{
                mAnnounce.fadeIn("Searching WIFI for\nexisting game.");
                findDiscoveryServer();
            }
        } catch (WifiException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLeaveScene() {
    }

    @Override
    public void onShutDown() {
        // Only the hosting server is stopped here; it stays null unless a search has timed out.
        if(mSocketServerDiscoveryServer != null){
            mSocketServerDiscoveryServer.terminate();
        }
    }

    private SocketServerDiscoveryServer<DefaultDiscoveryData> mSocketServerDiscoveryServer;
    private SocketServerDiscoveryClient<DefaultDiscoveryData> mSocketServerDiscoveryClient;

    private void startDiscoveryServer() {

        // A search that timed out again while hosting replaces the server it started before.
        if (mSocketServerDiscoveryServer != null) {
            mSocketServerDiscoveryServer.terminate();
        }
        try {
            this.mSocketServerDiscoveryServer = new SocketServerDiscoveryServer<DefaultDiscoveryData >(DISCOVERY_PORT) {
                @Override
                protected DefaultDiscoveryData onCreateDiscoveryResponse() {
                    // The reply is built per incoming search from the current Wi-Fi IPv4 address,
                    // paired with the game port SERVER_PORT rather than the discovery port.
                    final byte[] address = WifiUtils.getWifiIPv4AddressRaw(mApplication);
                    return new DefaultDiscoveryData(address, SERVER_PORT);
                }

            };
            this.mSocketServerDiscoveryServer.start();
        } catch (final Throwable t) {
            Debug.e(t);
        }

    }

    private void findDiscoveryServer() {
        try {
            this.mSocketServerDiscoveryClient = new SocketServerDiscoveryClient<DefaultDiscoveryData>(WifiUtils.getBroadcastIPAddressRaw(mApplication), DISCOVERY_PORT, LOCAL_PORT, DefaultDiscoveryData.class, new SocketServerDiscoveryClient.ISocketServerDiscoveryClientListener<DefaultDiscoveryData >() {
                @Override
                public void onDiscovery(SocketServerDiscoveryClient<DefaultDiscoveryData> pSocketServerDiscoveryClient, DefaultDiscoveryData pDiscoveryData) {

                    try {
                        mFoundServerAddress = IPUtils.ipAddressToString(pDiscoveryData.getServerIP());
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                    mAnnounce.show("Current game found.\nYou are now joining\nthe WIFI game!");
                    Debug.w("WIFI game found at:\n" + mFoundServerAddress);
                    // Stopping the client ends further callbacks; the one-second timer lets the
                    // joining message be seen before the next scene is set.
                    mSocketServerDiscoveryClient.terminate();
                    registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {

                            GameSceneManager.setNextScene();
                        }

                    }));
                }

                @Override
                public void onException(SocketServerDiscoveryClient<DefaultDiscoveryData> pSocketServerDiscoveryClient, Throwable pThrowable) {
                    // The search cannot run, so the next scene is shown with no networking, as
                    // when no Wi-Fi is connected.
                    Debug.e(pThrowable);
                    mApplication.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            mAnnounce.hide();
                            GameSceneManager.setNextScene();
                        }
                    });
                }

                @Override
                public void onTimeout(SocketServerDiscoveryClient<DefaultDiscoveryData> pSocketServerDiscoveryClient, SocketTimeoutException pSocketTimeoutException) {
                    // No host replied in time: this device becomes a host, advertises itself, and
                    // two seconds later searches again, so each further timeout repeats this cycle
                    // while hosting.
                    mIsServer = true;
                    mAnnounce.show("No WIFI game found.\nYou will host a new game.");
                    mSocketServerDiscoveryClient.terminate();
                    startDiscoveryServer();
                    registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {

                            findDiscoveryServer();
                        }

                    }));
                }
            });
            // A search with no reply within 2000 ms ends in onTimeout.
            this.mSocketServerDiscoveryClient.setTimeout(2000);
            this.mSocketServerDiscoveryClient.discoverAsync();
        } catch (final Throwable t) {
            Debug.e(t);
        }
    }
}
