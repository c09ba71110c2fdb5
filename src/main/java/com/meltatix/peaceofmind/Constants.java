package com.meltatix.peaceofmind;

public class Constants {

    /**
     * All server paths below are built by concatenation, so parent_site must end with a slash.
     */
    public static final String parent_site = "http://www.content-host.example/";
    // authentication path
    public static final String auth_url = parent_site + "authbkapp.php?";

    public static final String about_app_path = parent_site + "a/bk/mobile/about.php?authcode=YOUR_AUTH_CODE";

    // Message locations
    public static final String message_path = parent_site + "a/bk/mobile/mobiletxt/message.txt?";
    public static final String message_image_path = parent_site + "a/bk/mobile/mobiletxt/message.png";
    public static final String murli_path = parent_site + "a/bk/mobile/mobilemurli/murli.txt?";
    public static final String murli_mp3_path = parent_site + "a/bk/mobile/mobilemurli/murlisaar.mp3";
    public static final String murli_mp3_file = "murlisaar.mp3";

    // URLs for Slideshow images and text
    public static final String slide_image_path = parent_site + "a/bk/mobile/mobileimg/images.txt";

    // URLs for advertisement images/target URL
    public static final String ads_txt_file = parent_site + "a/bk/mobile/mobileads/advert.txt";
    public static final String default_ads_target = "http://www.ad-partner.example";

    // Message service class name
    public static final String messageService = "com.meltatix.peaceofmind.MessageService";
    // Radio stream URLs
    public static final String radio_stream_path = parent_site + "a/bk/mobile/mobileradio/streams.txt";
    public static final String radioService = "com.meltatix.peaceofmind.RadioService";
    // Traffic service intent name, used to check if it is running or not
    public static final String trafficService = "com.meltatix.peaceofmind.TrafficControlBKService";

    // Peacemusic Video link
    public static final String videolink="http://www.video-stream.example/peacemusic/pmusicl.m3u8";

    public static final String bk_DailyMurli = parent_site + "audio_video_upload/language_list.php";
    public static final String bk_songs_path = parent_site + "a/bk/mobile/mobiletxt/category_list.php";

    // Peace music info web service
    public static final String peacemusic_url = "http://panel.service-api.example/webservices/manage_users.php?tag=getPeaceMusicInfo";

    // Network URL seperator
    public static final String crlf = "\r\n";
    // some time values
    public static final long MS_IN_DAY = (1000 * 60 *60 *24);
    // Splash Screen Timeout in milli seconds
    public static final int SPLASH_SCREEN_TIMEOUT = 2000;
    // Splash screen interval is number of milliseconds between full screen messages. Set to 1 second.
    public static final int SPLASH_SCREEN_INTERVAL = 1000;
    // Slideshow interval is number of milliseconds between images being displayed in Slideshow. Set to 3 seconds.
    public static final int SLIDE_SHOW_INTERVAL = 3000;

    /** Keys for PreferenceManager */
    public static final String PREF_FILE = "BkAppPreferences";
    public static final String PREF_MSG_NUMBER = "msg_number";
    public static final String PREF_MURLISAAR_NUMBER = "murli_number";
    public static final String PREF_TOKEN = "token";
    public static final String PREF_TRAFFICLIST_FLAG = "tr_flags";
    public static final String PREF_TRAFFICSERVICE_STARTED = "tf_service_started";
    public static final String PREF_RADIO_STARTED = "radio_started";
    public static final String PREF_RADIO_URL = "radio_url";
    public static final String PREF_LAST_RADIO_INDEX = "last_radio_index";
    public static final String EXTRA_TRAFFIC_FLAG = "trafficReceiverFlag";
    public static final String EXTRA_RADIO_URL = "radioServiceURL";
    /**
     * Matches the nine FLAG_SONG bits below.
     */
    public static final int TRAFFICLIST_ENTRIES = 9;
    /**
     * 0x7ff sets bits 0 to 10: the nine song flags plus the message and murli notification flags.
     */
    public static final long TRAFFIC_ALL = 0x7ff;
    public static final long FLAG_SONG1 = 0x01;
    public static final long FLAG_SONG2 = 0x02;
    public static final long FLAG_SONG3 = 0x04;
    public static final long FLAG_SONG4 = 0x08;
    public static final long FLAG_SONG5 = 0x10;
    public static final long FLAG_SONG6 = 0x20;
    public static final long FLAG_SONG7 = 0x40;
    public static final long FLAG_SONG8 = 0x80;
    /**
     * Each flag is a distinct bit so they can be combined in the one long stored under
     * PREF_TRAFFICLIST_FLAG.
     */
    public static final long FLAG_SONG9 = 0x100;
    public static final long FLAG_MSG_NOTIFICATION = 0x200;
    public static final long FLAG_MURLI_NOTIFICATION = 0x400;
    // Frequency of the Timer to check for new updates, is set to two minutes
    public static final int MESSAGE_READ_FREQ = 120 * 1000;
    // maximum number of images to be displayed in the slideshow
    public static final int MAX_SLIDESHOW_IMAGES = 200;

    // status constants sent in intents
    public static final int STATUS_NO_NOTIFICATION = 0;
    public static final int STATUS_MSG_NOTIFICATION = 1;
    public static final int STATUS_MURLI_NOTIFICATION = 2;
    public static final int STATUS_RADIO_NO_URL = 3;
    public static final int STATUS_RADIO_START_FAILED = 4;
    public static final int STATUS_RADIO_SERVICE_FINISH = 5;
    public static final int STATUS_MP_PREPARE_FAIL_IO = 6;
    public static final int STATUS_MP_PREPARE_FAIL_SE = 7;
    public static final int STATUS_MP_PREPARE_FAIL_IA = 8;
    public static final int STATUS_MP_PREPARE_FAIL_IS = 9;
    public static final int STATUS_MP_COMPLETED = 10;
    /**
     * Same value as STATUS_MURLI_NOTIFICATION, so a receiver can tell these apart only by which
     * intent carried them.
     */
    public static final int STATUS_MP_SUCCESS = 2;
    /**
     * Extra key read by BKNotificationService.
     */
    public static final String EXTRA_NOTIFICATION_MSG = "notificationMsg";

    // Local broadcast used to notify connectivity change
    // Sent from ConnectivityChangedReceiver
    public static final String ACTION_CONN_CHANGE = "com.meltatix.peaceofmind.CONNECTIVITY_CHANGE";
    public static final String CONNECTIVITY_RESULT = "conn_result";

    // Local broadcast used for radio results
    public static final String ACTION_RADIO_RESULT = "com.meltatix.peaceofmind.RADIO_RESULT";
    public static final String RADIO_RESULT = "radio_result";

}
