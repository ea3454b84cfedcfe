package bd.com.faridaint.mycar;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f060022;
    public static int purple_200 = 0x7f0600f4;
    public static int purple_500 = 0x7f0600f5;
    public static int purple_700 = 0x7f0600f6;
    public static int teal_200 = 0x7f060104;
    public static int teal_700 = 0x7f060105;
    public static int white = 0x7f06010c;
  }

  public static final class drawable {
    private drawable() {}

    public static int dev_photo = 0x7f08007a;
    public static int ic_car_logo = 0x7f0800a2;
    public static int ic_launcher_background = 0x7f0800a5;
    public static int ic_launcher_foreground = 0x7f0800a6;
    public static int placeholder = 0x7f0800cd;
  }

  public static final class layout {
    private layout() {}

    public static int widget_initial_layout = 0x7f0c04fc;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0d0000;
    public static int ic_launcher_round = 0x7f0d0001;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f10001e;
  }

  public static final class style {
    private style() {}

    public static int Theme_MyApplication = 0x7f1101f6;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f130000;
    public static int data_extraction_rules = 0x7f130001;
    public static int file_paths = 0x7f130002;
    public static int my_car_widget_info = 0x7f130003;
  }
}
