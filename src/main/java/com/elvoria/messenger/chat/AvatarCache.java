/*
 * Keeps avatars in three layers: in-memory bitmaps held by weakly keyed maps, image files saved on
 * disk, and a network fetch. The avatar database records which users have an avatar. A fetched
 * image is cropped to fill a style picture chosen by a path name and clipped to that picture's
 * shape, then cached, saved to disk and flagged as created. fetchAvatar stores the style path in
 * shared state that saveAvatar later writes to the database, so a save records the style of the
 * most recent fetch.
 */
package com.elvoria.messenger.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elvoria.messenger.MessengerApp;
import com.elvoria.messenger.R;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.images.ImageUtil;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.room.AvatarEntity;
import com.elvoria.messenger.room.DatabaseHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

class AvatarCache {
    /**
     * Created on the first getInstance call; the constructor reads the whole avatar table, so that
     * first call does database work.
     */
    private static AvatarCache instance;
    /**
     * Database rows keyed by user id, filled by reloadContacts; entries are added or replaced
     * there but not removed.
     */
    private Map<String, AvatarEntity> contacts = new HashMap<>();
    /**
     * Processed bitmaps keyed by url concatenated with style path. As a WeakHashMap it can drop an
     * entry once nothing else references its key string, so a hit is not guaranteed.
     */
    private WeakHashMap<String, Bitmap> weakBitmaps = new WeakHashMap<>();
    /**
     * The same bitmaps keyed by the name from avatarFileName, which getAvatar checks first; keys
     * are also held weakly.
     */
    private WeakHashMap<String, Bitmap> weakAvatars = new WeakHashMap<>();
    /**
     * Style path of the latest fetchAvatar call, read by saveAvatar when it marks the contact;
     * each fetch overwrites it.
     */
    private String currentPath;
    private ImageLoader imageLoader;
    /**
     * Decoded style pictures keyed by path, kept strongly for the lifetime of the instance.
     */
    private HashMap<String, Bitmap> defaultAvatars = new HashMap<>();

    private AvatarCache() {
        imageLoader = new ImageLoader(MessengerApp.getInstance());
        reloadContacts();
    }

    public static AvatarCache getInstance() {
        if (instance == null) {
            instance = new AvatarCache();
        }
        return instance;
    }

    /**
     * Inserts a row holding only the user id, then rereads the table so the map includes it.
     */
    void saveContact(String userId) {
        AvatarEntity contact = new AvatarEntity();
        contact.setUserId(userId);
        DatabaseHolder.getInstance().getDatabase().avatarDao().insert(contact);
        reloadContacts();
    }

    /**
     * Looks in memory, then on disk. On a miss it starts a fetch and returns null, unless the
     * fetch completed at once. The fetch fills both memory maps and saves the image to disk, so a
     * later call finds it.
     */
    Bitmap getAvatar(final String userId, final Context context, final String url, final String avatarPath) {
        // Example: user id u1 with a url ending in /pics/a.png gives avatar_u1a.png, the name used
        // for both memory and disk lookups.
        final String avatarName = avatarFileName(userId, url);
        Bitmap loadedBitmap = weakAvatars.get(avatarName);
        if (loadedBitmap == null) {
            loadedBitmap = loadFromDisk(context, avatarName);
            if (loadedBitmap == null) {
                // The style path selects the mask and, through currentPath, the avatar type stored
                // when the image is saved.
                fetchAvatar(url, avatarPath, new SimpleCallback() {
                    @Override
                    public void onFailure(Object o) {
                        onError((String)o);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        onBitmap((Bitmap)o);
                    }

                    public void onBitmap(Bitmap bitmap) {
                        // Keyed as in fetchAvatar, so a later fetch for this url and style finds
                        // it without loading.
                        weakBitmaps.put(url + avatarPath, bitmap);
                        weakAvatars.put(avatarName, bitmap);
                        // Writes the file that loadFromDisk reads and flags the user's row as
                        // having an avatar.
                        saveAvatar(userId, url, bitmap);
                    }

                    public void onError(String message) {
                    }
                });
                loadedBitmap = weakAvatars.get(avatarName);
            }
            // Whatever was found, including a disk hit, is cached under the file name so the next
            // call can skip the disk read.
            weakAvatars.put(avatarName, loadedBitmap);
        }
        return loadedBitmap;
    }

    private Bitmap loadFromDisk(Context context, String avatarName) {
        return ImageUtil.loadSavedImage(context, avatarName);
    }

    AvatarEntity getContact(String userId) {
        // A null or empty id returns null without querying the database.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        // The DAO takes an array, so the id is wrapped in a one-element array; only the first
        // returned row is examined.
        String[] ids = new String[1];
        ids[0] = userId;
        List<AvatarEntity> contacts = DatabaseHolder.getInstance().getDatabase().avatarDao().getByIds(ids);
        // A reset row holds no avatar, so it counts as none.
        if (contacts != null && contacts.size() > 0 && contacts.get(0).isAvatarCreated()) {
            return contacts.get(0);
        }
        return null;
    }

    /**
     * Reads only from disk and starts no fetch; with no saved file the view gets a null bitmap,
     * which clears it. A null url returns early and leaves the view unchanged.
     */
    void showAvatar(String userId, ImageView ivChatAvatar, String url) {
        if (url == null) {
            return;
        }
        String avatarName = avatarFileName(userId, url);
        Bitmap bitmap = loadFromDisk(ivChatAvatar.getContext(), avatarName);
        ivChatAvatar.setImageBitmap(bitmap);
    }

    /**
     * On a cache hit the receiver is called synchronously before this returns; otherwise timing
     * depends on the image loader. A load failure reaches the receiver as onFailure with an empty
     * string.
     */
    void fetchAvatar(final String url, final String avatarFilePath, final SimpleCallback<Bitmap, String> callbackReceiver) {
        // Set before the cache check, so even a cache hit changes the style that the next
        // saveAvatar records.
        currentPath = avatarFilePath;
        final Bitmap weakBitmap = weakBitmaps.get(url + avatarFilePath);
        if (weakBitmap != null) {
            callbackReceiver.onSuccess(weakBitmaps.get(url + avatarFilePath));
            return;
        }
        // Decoded before loading because the mask step in the loader callback needs it; a null
        // path makes decodeDefault's switch throw NullPointerException.
        final Bitmap defaultAvatar = getDefaultAvatar(avatarFilePath);

        imageLoader.loadBitmap(url, new SimpleCallback() {
            @Override
            public void onFailure(Object o) {
                onError((String) o);
            }

            @Override
            public void onSuccess(Object o) {
            onBitmap((Bitmap) o);
            }

            public void onBitmap(Bitmap avatar) {
                // The result has the style picture's dimensions, not the downloaded image's.
                Bitmap finalAvatar = maskBitmap(defaultAvatar, avatar);
                weakBitmaps.put(url + avatarFilePath, finalAvatar);
                callbackReceiver.onSuccess(finalAvatar);
            }

            public void onError(String message) {
                callbackReceiver.onFailure("");
            }
        });
    }

    void saveAvatar(String userId, String url, Bitmap circularBitmap) {
        // With no url no file name can be formed, so nothing is saved or marked.
        if (url == null) {
            return;
        }
        String avatarName = avatarFileName(userId, url);
        ImageUtil.saveImage(circularBitmap, avatarName);
        // Uses currentPath rather than a parameter, so it records the style of the last
        // fetchAvatar call.
        markContactUpdated(userId, currentPath);
    }

    private String avatarFileName(String userId, String url) {
        if (url != null) {
            // Joins the prefix, the user id and the url's last path segment with no separator.
            return "avatar_" + userId + Uri.parse(url).getLastPathSegment();
        }
        return null;
    }

    private void reloadContacts() {
        List<AvatarEntity> contactEntities = DatabaseHolder.getInstance().getDatabase().avatarDao().getAll();
        // Each row goes in under its user id; the map is not cleared first.
        for (AvatarEntity contactEntity : contactEntities) {
            contacts.put(contactEntity.getUserId(), contactEntity);
        }
    }

    private void markContactUpdated(String userId, String currentPath) {
        AvatarEntity avatar = new AvatarEntity();
        // Sets the created flag that getContact requires, so after this the user's row is returned
        // there, and stores the style path as the avatar type.
        avatar.setAvatarCreated(true);
        avatar.setUserId(userId);
        avatar.setAvatarType(currentPath);
        DatabaseHolder.getInstance().getDatabase().avatarDao().update(avatar);
        reloadContacts();
    }

    void showBitmap(ImageView ivDefaultAvatarPreview, Bitmap bitmap) {
        ivDefaultAvatarPreview.setImageBitmap(bitmap);
        ivDefaultAvatarPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    private Bitmap getDefaultAvatar(String avatarFilePath) {
        // A null decode result is stored but fails this check, so that path is decoded again on
        // the next call.
        if (defaultAvatars.get(avatarFilePath) != null) {
            return defaultAvatars.get(avatarFilePath);
        }
        Bitmap avatar = decodeDefault(avatarFilePath);
        defaultAvatars.put(avatarFilePath, avatar);
        return avatar;
    }

    private Bitmap decodeDefault(String avatarFilePath) {

        Bitmap defaultBitmap ;
        // Unknown names fall back to the same flower picture as "flower".
        switch (avatarFilePath) {
            case "teddy":
                defaultBitmap = BitmapFactory.decodeResource(MessengerApp.getInstance().getResources(),
                        R.drawable.av_teddy);
                break;
            case "love":
                defaultBitmap = BitmapFactory.decodeResource(MessengerApp.getInstance().getResources(),
                        R.drawable.av_heartt);
                break;
            case "x":
                defaultBitmap = BitmapFactory.decodeResource(MessengerApp.getInstance().getResources(),
                        R.drawable.evil_new);
                break;
            case "flower":
                defaultBitmap = BitmapFactory.decodeResource(MessengerApp.getInstance().getResources(),
                        R.drawable.av_flower);
                break;
            default:
                defaultBitmap = BitmapFactory.decodeResource(MessengerApp.getInstance().getResources(),
                        R.drawable.av_flower);

        }
        return defaultBitmap;
    }

    /**
     * Scales the user image to cover the style picture, centres it, then clips it to the picture's
     * alpha. Example: a 200x200 style picture and a 400x300 photo take the first branch with scale
     * 200/300 ≈ 0.667. That gives a 266.7 px wide image shifted by (200 − 266.7)/2 ≈ −33.3 px, so
     * about 33 px are cut from each side.
     */
    private Bitmap maskBitmap(Bitmap defaultBitmap, Bitmap userBitmap) {
        Bitmap outputBitmap = Bitmap.createBitmap(defaultBitmap.getWidth(),
                defaultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        float imageWidth = userBitmap.getWidth();
        float imageHeight = userBitmap.getHeight();
        Canvas canvas = new Canvas(outputBitmap);
        Matrix matrix = new Matrix();
        // Scaling by the shorter side's ratio makes that side fit exactly and the other overflow,
        // and the centred offset splits the overflow evenly.
        if (imageWidth >= imageHeight) {
            float scaleFactor = defaultBitmap.getHeight()/imageHeight;
            matrix.postTranslate((defaultBitmap.getWidth() - (scaleFactor * imageWidth))/2, 0);
            // preScale after postTranslate makes points scale first and translate second, so the
            // offset is in output pixels.
            matrix.preScale(scaleFactor, scaleFactor);
        } else {
            float scaleFactor = defaultBitmap.getWidth()/imageWidth;
            matrix.postTranslate(0, (defaultBitmap.getHeight() - (scaleFactor * imageHeight))/2);
            matrix.preScale(scaleFactor, scaleFactor);
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the photo already drawn only where the style picture has alpha, weighted by
        // that alpha, so the output takes the picture's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Paint paint1 = new Paint();
        paint1.setFilterBitmap(true);

        // The photo must be drawn first, with filtering to smooth the scaling, so the masked draw
        // has a destination to clip.
        canvas.drawBitmap(userBitmap, matrix, paint1);
        canvas.drawBitmap(defaultBitmap, 0, 0, paint);

        paint.setXfermode(null);
        return outputBitmap;
    }
}
