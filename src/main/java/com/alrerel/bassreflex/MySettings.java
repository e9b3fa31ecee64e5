/*
 * Loads and saves the calculator's parameter ranges, values, units and calculate flags, plus vent
 * shape and language, in the private SharedPreferences file "MyPrefs". Load replaces every
 * ParamData field with a new object built from stored values or built-in defaults. Until Load
 * runs, those fields are null and only lang exists, so Load must come before Save or any field
 * read. Doubles are kept as strings and read back with Double.parseDouble. Enums are kept as
 * ordinals, so the saved ints depend on the constant order of UnitType and VentShape.
 */
package com.alrerel.bassreflex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

public class MySettings {
    private static final String MyPREFERENCES = "MyPrefs";
    private Context context;
    private SharedPreferences sharedPref;

    public ParamData volume;
    public ParamData freq;
    public ParamData area;
    public VentShapeParam ventShape;
    public ParamData diam;
    public ParamData ventW;
    public ParamData ventH;
    public ParamData length;
    public ParamData count;
    public SpinnerLang lang;

    public MySettings(Context context) {
        this.context = context;
        sharedPref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        lang = new SpinnerLang();
    }

    public void Load() {
        double v_min = Double.parseDouble(sharedPref.getString("volume_min", "1"));
        double v_val = Double.parseDouble(sharedPref.getString("volume_val", "120"));
        double v_max = Double.parseDouble(sharedPref.getString("volume_max", "200"));
        // The unit is read back as an index into UnitType.values(), so a saved int keeps its
        // meaning only while the enum's constant order stays the same.
        UnitType v_unit = UnitType.values()[sharedPref.getInt("volume_unit", UnitType.litres.ordinal())];
        boolean v_calc = sharedPref.getBoolean("volume_calc", false);
        volume = new ParamData(v_min, v_val, v_max, v_unit, v_calc);

        double f_min = Double.parseDouble(sharedPref.getString("freq_min", "10"));
        double f_val = Double.parseDouble(sharedPref.getString("freq_val", "25"));
        double f_max = Double.parseDouble(sharedPref.getString("freq_max", "80"));
        // The frequency unit is fixed to Hz here and is never written by Save.
        UnitType f_unit = UnitType.Hz;
        boolean f_calc = sharedPref.getBoolean("freq_calc", false);
        freq = new ParamData(f_min, f_val, f_max, f_unit, f_calc);

        // The vent shape is also kept as an ordinal, and it defaults to circular on a fresh store.
        ventShape = new VentShapeParam(VentShape.values()[sharedPref.getInt("vent_shape", VentShape.circular.ordinal())]);

        double dia_min = Double.parseDouble(sharedPref.getString("diam_min", "1"));
        double dia_val = Double.parseDouble(sharedPref.getString("diam_val", "10"));
        double dia_max = Double.parseDouble(sharedPref.getString("diam_max", "40"));
        UnitType dia_unit = UnitType.values()[sharedPref.getInt("diam_unit", UnitType.cm.ordinal())];
        boolean dia_calc = sharedPref.getBoolean("diam_calc", false);
        diam = new ParamData(dia_min, dia_val, dia_max, dia_unit, dia_calc);

        double ventw_val = Double.parseDouble(sharedPref.getString("vent_w_val", "10"));
        boolean ventw_calc = sharedPref.getBoolean("vent_w_calc", false);
        // Width and height reuse the diameter's min, max and unit read above, so changing
        // diam_min, diam_max or diam_unit also moves their limits.
        ventW = new ParamData(dia_min, ventw_val, dia_max, dia_unit, ventw_calc);
        double venth_val = Double.parseDouble(sharedPref.getString("vent_h_val", "10"));
        boolean venth_calc = sharedPref.getBoolean("vent_h_calc", false);
        ventH = new ParamData(dia_min, venth_val, dia_max, dia_unit, venth_calc);

        double l_min = Double.parseDouble(sharedPref.getString("length_min", "1"));
        double l_val = Double.parseDouble(sharedPref.getString("length_val", "20"));
        double l_max = Double.parseDouble(sharedPref.getString("length_max", "50"));
        UnitType l_unit = UnitType.values()[sharedPref.getInt("length_unit", UnitType.cm.ordinal())];
        // Length is the only parameter whose calculate flag defaults to true, so with an empty
        // store the vent length is the solved value.
        boolean l_calc = sharedPref.getBoolean("length_calc", true);
        length = new ParamData(l_min, l_val, l_max, l_unit, l_calc);

        double c_min = Double.parseDouble(sharedPref.getString("count_min", "1"));
        double c_val = Double.parseDouble(sharedPref.getString("count_val", "1"));
        double c_max = Double.parseDouble(sharedPref.getString("count_max", "4"));
        UnitType c_unit = UnitType.noUnit;
        // Count always has no unit and is never calculated, so Save stores only its range and
        // value.
        boolean c_calc = false;
        count = new ParamData(c_min, c_val, c_max, c_unit, c_calc);

        // With no saved language, the system locale's language code (for example "en") is used to
        // pick the spinner entry.
        lang.setSelectedByLang(sharedPref.getString("lang", Resources.getSystem().getConfiguration().locale.getLanguage()));
    }

    public void Save() {
        SharedPreferences.Editor editor = sharedPref.edit();
        // Doubles go in as strings, for example 120.0 becomes "120.0", which Load's parseDouble
        // turns back into 120.0 without the precision loss of putFloat.
        editor.putString("volume_min", String.valueOf(volume.min));
        editor.putString("volume_val", String.valueOf(volume.val));
        editor.putString("volume_max", String.valueOf(volume.max));
        editor.putInt("volume_unit", volume.unit.ordinal());
        editor.putBoolean("volume_calc", volume.calculate);

        editor.putString("freq_min", String.valueOf(freq.min));
        editor.putString("freq_val", String.valueOf(freq.val));
        editor.putString("freq_max", String.valueOf(freq.max));
        // There is no freq_unit key because Load always sets the unit to Hz.
        editor.putBoolean("freq_calc", freq.calculate);

        editor.putInt("vent_shape", ventShape.val.ordinal());

        // diam, ventW, ventH share min, max and unit
        editor.putString("diam_min", String.valueOf(diam.min));
        editor.putString("diam_val", String.valueOf(diam.val));
        editor.putString("diam_max", String.valueOf(diam.max));
        editor.putInt("diam_unit", diam.unit.ordinal());
        editor.putBoolean("diam_calc", diam.calculate);
        editor.putString("vent_w_val", String.valueOf(ventW.val));
        editor.putBoolean("vent_w_calc", ventW.calculate);
        editor.putString("vent_h_val", String.valueOf(ventH.val));
        editor.putBoolean("vent_h_calc", ventH.calculate);

        editor.putString("length_min", String.valueOf(length.min));
        editor.putString("length_val", String.valueOf(length.val));
        editor.putString("length_max", String.valueOf(length.max));
        editor.putInt("length_unit", length.unit.ordinal());
        editor.putBoolean("length_calc", length.calculate);

        // The count unit and calculate flag are not saved, because Load fixes them.
        editor.putString("count_min", String.valueOf(count.min));
        editor.putString("count_val", String.valueOf(count.val));
        editor.putString("count_max", String.valueOf(count.max));

        // Stores the language code at the spinner's selected position, which Load passes back to
        // setSelectedByLang.
        editor.putString("lang", SpinnerLang.arrayLang[lang.getSelectedPos()]);

        // commit writes synchronously; its success result is ignored.
        editor.commit();
    }

    public void Clear() {
        SharedPreferences.Editor editor = sharedPref.edit();
        // This removes every key in MyPrefs, so the next Load returns to the defaults. Fields
        // already loaded in memory keep their values until then.
        editor.clear();
        editor.commit();
    }

}
