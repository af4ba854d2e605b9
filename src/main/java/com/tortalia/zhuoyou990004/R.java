package com.tortalia.zhuoyou990004;

public final class R {
  private R() {}

  public static final class dimen {
    private dimen() {}

    public static final int dp_1=0x7f010000;
    public static final int dp_10=0x7f010001;
    public static final int dp_110=0x7f010002;
    public static final int dp_120=0x7f010003;
    public static final int dp_15=0x7f010004;
    public static final int dp_2=0x7f010005;
    public static final int dp_20=0x7f010006;
    public static final int dp_200=0x7f010007;
    public static final int dp_25=0x7f010008;
    public static final int dp_3=0x7f010009;
    public static final int dp_30=0x7f01000a;
    public static final int dp_35=0x7f01000b;
    public static final int dp_4=0x7f01000c;
    public static final int dp_40=0x7f01000d;
    public static final int dp_5=0x7f01000e;
    public static final int dp_50=0x7f01000f;
    public static final int dp_52=0x7f010010;
    public static final int dp_6=0x7f010011;
    public static final int dp_7=0x7f010012;
    public static final int dp_70=0x7f010013;
    public static final int dp_8=0x7f010014;
    public static final int dp_90=0x7f010015;
    public static final int sp_10=0x7f010016;
    public static final int sp_11=0x7f010017;
    public static final int sp_12=0x7f010018;
    public static final int sp_13=0x7f010019;
    public static final int sp_14=0x7f01001a;
    public static final int sp_15=0x7f01001b;
    public static final int sp_16=0x7f01001c;
    public static final int sp_17=0x7f01001d;
    public static final int sp_18=0x7f01001e;
    public static final int sp_19=0x7f01001f;
    public static final int sp_20=0x7f010020;
    public static final int sp_6=0x7f010021;
    public static final int sp_7=0x7f010022;
    public static final int sp_8=0x7f010023;
    public static final int sp_9=0x7f010024;
  }

  public static final class id {
    private id() {}

    public static final int unitySurfaceView=0x7f020000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int app_icon=0x7f030000;
    public static final int ic_launcher=0x7f030001;
  }

  public static final class string {
    private string() {}

    public static final int app_name=0x7f040000;
    public static final int game_view_content_description=0x7f040001;
  }

  public static final class style {
    private style() {}

    public static final int BaseUnityTheme=0x7f050000;
    public static final int UnityThemeSelector=0x7f050001;
    public static final int UnityThemeSelector_Translucent=0x7f050002;
  }
}
