/*
 * Process-wide holder for the friend shoutout list plus formatting helpers for comment counts and
 * elapsed time. getInstance creates the single instance on first use; CommentsFragment stores
 * fetched shoutouts here and formats its title with formatCount. The nested types declare the
 * callback contracts for loaded comments, loaded profiles and comment actions.
 */
package com.elvoria.messenger.comments;

import com.elvoria.messenger.core.Shoutout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ShoutoutManager {

    private static ShoutoutManager instance;
    private List<Shoutout> shoutouts = new ArrayList<>();

    private ShoutoutManager() {
    }

     public static ShoutoutManager getInstance() {
        if (instance == null) {
            synchronized (ShoutoutManager.class) {
                instance = new ShoutoutManager();
            }
        }
        return instance;
    }

    /**
     * Shifts the current local time back by the zone offset, so the present is compared as UTC
     * wall-clock time against datePosted; the absolute difference is reported in the largest whole
     * unit, truncated, so 90 minutes gives 1 hr, 25 hours gives 1 day, and anything under a minute
     * gives just now.
     */
    public static String formatTimeAgo(Date datePosted) {
        Calendar c = Calendar.getInstance();
        TimeZone tz = c.getTimeZone();
        c.add(Calendar.MILLISECOND, -tz.getOffset(c.getTimeInMillis()));
        final Date date = c.getTime();

        long differenceMilliSeconds = Math.abs(datePosted.getTime() - date.getTime());
        long differenceDays = TimeUnit.DAYS.convert(differenceMilliSeconds, TimeUnit.MILLISECONDS);
        if (differenceDays != 0) {
            return differenceDays == 1 ? differenceDays + " day" : differenceDays + " days ";
        }
        long differenceHours = TimeUnit.HOURS.convert(differenceMilliSeconds, TimeUnit.MILLISECONDS);
        if (differenceHours != 0) {
            return differenceHours == 1 ? differenceHours + " hr" : differenceHours + " hrs";
        }
        long differenceMinutes = TimeUnit.MINUTES.convert(differenceMilliSeconds, TimeUnit.MILLISECONDS);
        if (differenceMinutes != 0) {
            return differenceMinutes == 1 ? differenceMinutes + " min" : differenceMinutes + " mins";
        }
        return "just now";
    }

    public void setShoutouts(List<Shoutout> shoutouts) {
        // Stores the caller's list by reference; no copy is made.
        this.shoutouts = shoutouts;
    }

    public List<Shoutout> getShoutouts() {
        return shoutouts;
    }

    /**
     * Zero gives an empty string, and values below 1000, negatives included, print as they are;
     * from 1000 up to 999999 the thousands are truncated, so 1500 gives 1k+ and 25999 gives 25k+,
     * and a million or more gives 1M+.
     */
    public String formatCount(long count) {
        if (count == 0) {
            return "";
        } else if (count < 1000) {
            return count + "";
        } else if (count >= 1000 && count < 10000) {
            return (count / 1000) + "k+";
        } else if (count >= 10000 && count < 1000000) {
            return (count / 1000) + "k+";
        } else {
            return "1M+";
        }
    }


    public enum  Direction{
        NEXT,
        PREV;

        public  interface CommentsLoadedCallback {
            void onCommentsLoaded(List<Comment> comments);
    }
    }
    
    public enum SingletonHolder {
        INSTANCE;
         
        public  interface ProfilesLoadedCallback {
            void onProfilesLoaded(List<ProfileUiModel> profiles);
        }
    }
    
    /**
     * CommentsFragment implements this: direction 0 reports an added comment, 1 a removed one, and
     * a null comment reports a failed post.
     */
    public  interface CommentActionListener {
        void onCommentUpdated(Comment comment, int direction);

        void onApiCallFailure(String errorMessage);
    }
}
