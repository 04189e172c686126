package com.pelreno.lemuroid.lib;

/** This helper class provides type-safe access to resources by mapping all IDs to an object. */
public final class R {

  private R() {}

  public static final class color {
    private color() {}

    public static final int colorIdA = 2131099777;

    public static final int colorIdB = 2131099783;

    public static final int colorIdC = 2131099784;

    public static final int colorIdD = 2131099792;

    public static final int colorIdE = 2131099794;

    public static final int colorIdF = 2131099798;

    public static final int colorIdG = 2131099799;

    public static final int colorIdH = 2131099800;

    public static final int colorIdI = 2131099801;

    public static final int colorIdJ = 2131099803;

    public static final int colorIdK = 2131099804;

    public static final int colorIdL = 2131099805;

    public static final int colorIdM = 2131099806;

    public static final int colorIdN = 2131099807;

    public static final int colorIdO = 2131099808;

    public static final int colorIdP = 2131099809;

    public static final int colorIdQ = 2131099810;

    public static final int colorIdR = 2131099814;

    public static final int colorIdS = 2131099815;

    public static final int colorIdT = 2131099816;

    public static final int colorIdU = 2131099817;

    public static final int colorIdV = 2131099818;

    public static final int colorIdW = 2131099826;

    public static final int colorIdX = 2131099827;
  }

  public static final class dimen {
    private dimen() {}
  }

  public static final class drawable {
    private drawable() {}

    public static final int drawableIdA = 2131231221;

    public static final int drawableIdB = 2131231222;

    public static final int drawableIdC = 2131231223;

    public static final int drawableIdD = 2131231224;

    public static final int drawableIdE = 2131231225;

    public static final int drawableIdF = 2131231226;

    public static final int drawableIdG = 2131231227;

    public static final int drawableIdH = 2131231228;

    public static final int drawableIdI = 2131231229;

    public static final int drawableIdJ = 2131231230;

    public static final int drawableIdK = 2131231231;

    public static final int drawableIdL = 2131231232;

    public static final int drawableIdM = 2131231233;

    public static final int drawableIdN = 2131231234;

    public static final int drawableIdO = 2131231235;

    public static final int drawableIdP = 2131231236;

    public static final int drawableIdQ = 2131231237;

    public static final int drawableIdR = 2131231238;

    public static final int drawableIdS = 2131231239;

    public static final int drawableIdT = 2131231240;

    public static final int drawableIdU = 2131231241;
  }

  public static final class string {
    private string() {}

    public static final int stringIdA = 2132017668;

    public static final int stringIdA0 = 2132018287;

    public static final int stringIdA1 = 2132018725;

    public static final int stringIdB = 2132017669;

    public static final int stringIdB0 = 2132018288;

    public static final int stringIdB1 = 2132018726;

    public static final int stringIdC = 2132017670;

    public static final int stringIdC0 = 2132018289;

    public static final int stringIdC1 = 2132018727;

    public static final int stringIdD = 2132017671;

    public static final int stringIdD0 = 2132018290;

    public static final int stringIdD1 = 2132018728;

    public static final int stringIdE = 2132017672;

    public static final int stringIdE0 = 2132018291;

    public static final int stringIdE1 = 2132018729;

    public static final int stringIdF = 2132017673;

    public static final int stringIdF0 = 2132018292;

    public static final int stringIdF1 = 2132018730;

    public static final int stringIdG = 2132017674;

    public static final int stringIdG0 = 2132018293;

    public static final int stringIdG1 = 2132018731;

    public static final int stringIdH = 2132017675;

    public static final int stringIdH0 = 2132018294;

    public static final int stringIdH1 = 2132018732;

    public static final int stringIdI = 2132017676;

    public static final int stringIdI0 = 2132018295;

    public static final int stringIdI1 = 2132018733;

    public static final int stringIdJ = 2132017677;

    public static final int stringIdJ0 = 2132018296;

    public static final int stringIdJ1 = 2132018734;

    public static final int stringIdK = 2132017678;

    public static final int stringIdK0 = 2132018297;

    public static final int stringIdK1 = 2132018735;

    public static final int stringIdL = 2132017679;

    public static final int stringIdL0 = 2132018298;

    public static final int stringIdL1 = 2132018736;

    public static final int stringIdM = 2132017680;

    public static final int stringIdM0 = 2132018299;

    public static final int stringIdM1 = 2132018737;

    public static final int stringIdN = 2132017681;

    public static final int stringIdN0 = 2132018300;

    public static final int stringIdN1 = 2132018738;

    public static final int stringIdO = 2132017682;

    public static final int stringIdO0 = 2132018301;

    public static final int stringIdO1 = 2132018739;

    public static final int stringIdP = 2132017683;

    public static final int stringIdP0 = 2132018302;

    public static final int stringIdP1 = 2132018740;

    public static final int stringIdQ = 2132017684;

    public static final int stringIdQ0 = 2132018303;

    public static final int stringIdQ1 = 2132018741;

    public static final int stringIdR = 2132017685;

    public static final int stringIdR0 = 2132018304;

    public static final int stringIdR1 = 2132018742;

    public static final int stringIdS = 2132017686;

    public static final int stringIdS0 = 2132018305;

    public static final int stringIdS1 = 2132018743;

    public static final int stringIdT = 2132017687;

    public static final int stringIdT0 = 2132018306;

    public static final int stringIdT1 = 2132018744;

    public static final int stringIdU = 2132017688;

    public static final int stringIdU0 = 2132018307;

    public static final int stringIdU1 = 2132018745;

    public static final int stringIdV = 2132017689;

    public static final int stringIdV0 = 2132018308;

    public static final int stringIdV1 = 2132018746;

    public static final int stringIdW = 2132017690;

    public static final int stringIdW0 = 2132018309;

    public static final int stringIdW1 = 2132018747;

    public static final int stringIdX = 2132017691;

    public static final int stringIdX0 = 2132018310;

    public static final int stringIdX1 = 2132018748;

    public static final int stringIdY = 2132017692;

    public static final int stringIdY0 = 2132018311;

    public static final int stringIdY1 = 2132018749;

    public static final int stringIdZ = 2132017693;

    public static final int stringIdZ0 = 2132018312;

    public static final int stringIdZ1 = 2132018750;

    public static final int stringIdLowerA = 2132017344;

    public static final int stringIdLowerA0 = 2132017694;

    public static final int stringIdLowerA1 = 2132018313;

    public static final int stringIdLowerA2 = 2132018751;

    public static final int stringIdLowerB = 2132017345;

    public static final int stringIdLowerB0 = 2132017695;

    public static final int stringIdLowerB1 = 2132018315;

    public static final int stringIdLowerB2 = 2132018752;

    public static final int stringIdLowerC = 2132017346;

    public static final int stringIdLowerC0 = 2132017696;

    public static final int stringIdLowerC1 = 2132018317;

    public static final int stringIdLowerC2 = 2132018753;

    public static final int stringIdLowerD = 2132017347;

    public static final int stringIdLowerD0 = 2132017697;

    public static final int stringIdLowerD1 = 2132018319;

    public static final int stringIdLowerD2 = 2132018754;

    public static final int stringIdLowerE = 2132017348;

    public static final int stringIdLowerE0 = 2132017698;

    public static final int stringIdLowerE1 = 2132018320;

    public static final int stringIdLowerE2 = 2132018755;

    public static final int stringIdLowerF = 2132017349;

    public static final int stringIdLowerF0 = 2132017699;

    public static final int stringIdLowerF1 = 2132018321;

    public static final int stringIdLowerF2 = 2132018756;

    public static final int stringIdLowerG = 2132017350;

    public static final int stringIdLowerG0 = 2132017700;

    public static final int stringIdLowerG1 = 2132018322;

    public static final int stringIdLowerG2 = 2132018757;

    public static final int stringIdLowerH = 2132017351;

    public static final int stringIdLowerH0 = 2132017701;

    public static final int stringIdLowerH1 = 2132018706;

    public static final int stringIdLowerH2 = 2132018758;

    public static final int stringIdLowerI = 2132017352;

    public static final int stringIdLowerI0 = 2132017702;

    public static final int stringIdLowerI1 = 2132018707;

    public static final int stringIdLowerI2 = 2132018759;

    public static final int stringIdLowerJ = 2132017353;

    public static final int stringIdLowerJ0 = 2132017703;

    public static final int stringIdLowerJ1 = 2132018708;

    public static final int stringIdLowerK = 2132017354;

    public static final int stringIdLowerK0 = 2132017704;

    public static final int stringIdLowerK1 = 2132018709;

    public static final int stringIdLowerL = 2132017355;

    public static final int stringIdLowerL0 = 2132017946;

    public static final int stringIdLowerL1 = 2132018710;

    public static final int stringIdLowerM = 2132017654;

    public static final int stringIdLowerM0 = 2132018191;

    public static final int stringIdLowerM1 = 2132018711;

    public static final int stringIdLowerN = 2132017655;

    public static final int stringIdLowerN0 = 2132018199;

    public static final int stringIdLowerN1 = 2132018712;

    public static final int stringIdLowerO = 2132017656;

    public static final int stringIdLowerO0 = 2132018202;

    public static final int stringIdLowerO1 = 2132018713;

    public static final int stringIdLowerP = 2132017657;

    public static final int stringIdLowerP0 = 2132018203;

    public static final int stringIdLowerP1 = 2132018714;

    public static final int stringIdLowerQ = 2132017658;

    public static final int stringIdLowerQ0 = 2132018277;

    public static final int stringIdLowerQ1 = 2132018715;

    public static final int stringIdLowerR = 2132017659;

    public static final int stringIdLowerR0 = 2132018278;

    public static final int stringIdLowerR1 = 2132018716;

    public static final int stringIdLowerS = 2132017660;

    public static final int stringIdLowerS0 = 2132018279;

    public static final int stringIdLowerS1 = 2132018717;

    public static final int stringIdLowerT = 2132017661;

    public static final int stringIdLowerT0 = 2132018280;

    public static final int stringIdLowerT1 = 2132018718;

    public static final int stringIdLowerU = 2132017662;

    public static final int stringIdLowerU0 = 2132018281;

    public static final int stringIdLowerU1 = 2132018719;

    public static final int stringIdLowerV = 2132017663;

    public static final int stringIdLowerV0 = 2132018282;

    public static final int stringIdLowerV1 = 2132018720;

    public static final int stringIdLowerW = 2132017664;

    public static final int stringIdLowerW0 = 2132018283;

    public static final int stringIdLowerW1 = 2132018721;

    public static final int stringIdLowerX = 2132017665;

    public static final int stringIdLowerX0 = 2132018284;

    public static final int stringIdLowerX1 = 2132018722;

    public static final int stringIdLowerY = 2132017666;

    public static final int stringIdLowerY0 = 2132018285;

    public static final int stringIdLowerY1 = 2132018723;

    public static final int stringIdLowerZ = 2132017667;

    public static final int stringIdLowerZ0 = 2132018286;

    public static final int stringIdLowerZ1 = 2132018724;
  }

  public static final class style {
    private style() {}
  }
}
