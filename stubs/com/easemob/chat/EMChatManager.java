// Stand-in for the EaseMob chat SDK (no registry serves it): no chat server is reached and no
// message leaves the machine. Logging in accepts the account the app's own server has just
// authenticated; files are fetched from their own URLs.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private EMChatOptions options = new EMChatOptions();
    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Any non-empty name logs in and the password is never checked; the callback runs before login
     * returns, whereas the EaseMob SDK checks both with its server and answers later on another
     * thread.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            callback.onError(-1, "no user");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    public void logout() {
        currentUser = null;
        conversations.clear();
    }

    public void loadAllConversations() {
    }

    /** The nick is shown only to chat partners, and there are none here. */
    public boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /** Keeps the message in the conversation with its receiver, on this machine only. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        getConversation(message.to).addMessage(message);
        callback.onSuccess();
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public void setChatOptions(EMChatOptions options) {
        this.options = options;
    }

    /** Fetches remoteUrl into localUrl on a background thread, reporting progress. */
    public void downloadFile(final String remoteUrl, final String localUrl, final Map<String, String> headers,
                             final EMCallBack callback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    URLConnection connection = new URL(remoteUrl).openConnection();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    long total = connection.getContentLength();
                    File file = new File(localUrl);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                callback.onProgress((int) (done * 100 / total), null);
                            }
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onError(-1, e.toString());
                }
            }
        }).start();
    }
}
