/*
 * Drives a bass reflex box calculator screen. Load binds each stored ParamData to a seek bar and a
 * value label, and all but the vent count also get a radio button. calculate() then solves one
 * tuning relation for whichever parameter carries the calculate flag and writes the result back
 * through setVal. Seek bar drags, the numeric edit dialog opened by tapping a label, and the vent
 * shape toggle all end by calling calculate(), so every edit refreshes the derived value. Radio
 * buttons move the calculate flag between parameters, and SetVentShape swaps the circular diameter
 * controls for width and height controls. Load must run before any of these listeners fire, since
 * they all read the Param fields it fills.
 */
package com.alrerel.bassreflex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class Model {

    /**
     * activity supplies every view lookup and the dialog builder; context is handed to each Param.
     */
    AppCompatActivity activity;
    Context context;

    private Param volume;
    private Param freq;
    private Param diam;
    private Param ventW;
    private Param ventH;
    private Param length;
    private Param count;
    private VentShapeParam ventShape;

    /**
     * Holds the parameter whose edit dialog is open. The OK handler writes into this field rather
     * than its captured argument, and both OK with a valid value and Cancel reset it to null.
     */
    private Param param_showed_in_dialog = null;

    Model(AppCompatActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;

    }

    public void Load(MySettings s) {

        volume = createParam(R.string.box_volume, R.id.seekBarVolume, R.id.textViewVolume,
                R.id.radioButtonVolume, s.volume);
        freq = createParam(R.string.tuning_frequency, R.id.seekBarFreq, R.id.textViewFreq,
                R.id.radioButtonFreq, s.freq);
        // ventShape must be assigned before calculate() below, because calculate() reads
        // ventShape.val to choose between the diameter and the width-height equivalent.
        ventShape = s.ventShape;
        diam = createParam(R.string.vent_diameter, R.id.seekBarDiam, R.id.textViewDiam,
                R.id.radioButtonDiam, s.diam);
        ventW = createParam(R.string.vent_width, R.id.seekBarVentW, R.id.textViewVentW,
                R.id.radioButtonVentW, s.ventW);
        ventH = createParam(R.string.vent_height, R.id.seekBarVentH, R.id.textViewVentH,
                R.id.radioButtonVentH, s.ventH);
        length = createParam(R.string.vent_length, R.id.seekBarLength, R.id.textViewLength,
                R.id.radioButtonLength, s.length);
        // Passing 0 as the radio id leaves the vent count without a radio button, so no radio
        // button can make it the solved parameter.
        count = createParam(R.string.vent_count, R.id.seekBarCount, R.id.textViewVents, 0, s.count);
        calculate();

        // SetVentShape hides the rows of the inactive shape, moves a calculate flag off a hidden
        // parameter, and recalculates once more.
        SetVentShape(ventShape.val);
        ventShape.vis_textView = activity.findViewById(R.id.textViewVentShape);
        // Tapping the shape label flips between circular and rectangular and re-lays out the
        // controls through SetVentShape.
        ventShape.vis_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ventShape.val == VentShape.circular) ventShape.val = VentShape.rectangular;
                else ventShape.val = VentShape.circular;
                SetVentShape(ventShape.val);
            }
        });

    }

    /**
     * Builds one Param from its stored data and view ids, applies the stored value and calculate
     * state, and attaches the listeners that feed edits back into calculate().
     */
    private Param createParam(int nameRes, int seekBar, int textView, int radioButton,
                                  ParamData dat) {
        final Param param = new Param();
        param.dat = dat;
        param.vis = new ParamVisual();
        param.vis.seekBar = activity.findViewById(seekBar);
        param.vis.textView = activity.findViewById(textView);
        if (radioButton > 0)
            param.vis.radioButton =
                    activity.findViewById(radioButton);
        param.context = context;
        param.vis.nameId = nameRes;

        param.setVal(param.dat.val);
        param.setCalculate(param.dat.calculate);

        param.vis.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set by code is ignored, so only a user drag can trigger calculate()
                // from here.
                if (fromUser) {
                    // Maps progress linearly onto min to max; with min 10, max 110 and a bar
                    // maximum of 100, progress 25 gives 10 + 25 * 100 / 100 = 35.
                    param.setVal(param.dat.min + progress * (param.dat.max - param.dat.min)
                            / param.vis.seekBar.getMax());
                    calculate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        param.vis.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped label is matched against each parameter's label; the vent count is
                // not in the chain, so tapping its label opens no dialog.
                if (view == volume.vis.textView)
                    ShowMyDialog(volume);
                else if (view == freq.vis.textView)
                    ShowMyDialog(freq);
                else if (view == diam.vis.textView)
                    ShowMyDialog(diam);
                else if (view == ventW.vis.textView)
                    ShowMyDialog(ventW);
                else if (view == ventH.vis.textView)
                    ShowMyDialog(ventH);
                else if (view == length.vis.textView)
                    ShowMyDialog(length);
            }
        });
        if (param.vis.radioButton != null) {
            param.vis.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only the check event is handled. The scan takes the newly checked button as
                    // ptrue and any other button still reading checked as pfalse, so the calculate
                    // flag moves from the old parameter to the new one.
                    if (b) {
                        Param ptrue = null;
                        Param pfalse = null;
                        if (volume.vis.radioButton.isChecked())
                            if (volume.vis.radioButton == param.vis.radioButton)
                                ptrue = volume;
                            else
                                pfalse = volume;
                        if (freq.vis.radioButton.isChecked())
                            if (freq.vis.radioButton == param.vis.radioButton)
                                ptrue = freq;
                            else
                                pfalse = freq;
                        if (diam.vis.radioButton.isChecked())
                            if (diam.vis.radioButton == param.vis.radioButton)
                                ptrue = diam;
                            else
                                pfalse = diam;
                        if (ventW.vis.radioButton.isChecked())
                            if (ventW.vis.radioButton == param.vis.radioButton)
                                ptrue = ventW;
                            else
                                pfalse = ventW;
                        if (ventH.vis.radioButton.isChecked())
                            if (ventH.vis.radioButton == param.vis.radioButton)
                                ptrue = ventH;
                            else
                                pfalse = ventH;
                        if (length.vis.radioButton.isChecked())
                            if (length.vis.radioButton == param.vis.radioButton)
                                ptrue = length;
                            else
                                pfalse = length;
                        if (ptrue != null) ptrue.setCalculate(true);
                        if (pfalse != null) pfalse.setCalculate(false);
                    }
                }
            });
        }
        return param;
    }

    /**
     * Shows an edit dialog with the parameter name and unit, its range, and the current value to
     * three decimals. OK validates the text and either applies it or reopens the dialog.
     */
    private void ShowMyDialog(final Param param) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        LayoutInflater factory = activity.getLayoutInflater();
        final View dialogView = factory.inflate(R.layout.dialog_number_edit, null);
        alert.setView(dialogView);

        TextView tvNameWithUnit = dialogView.findViewById(R.id.dialogNumberEdit_textView1);
        tvNameWithUnit.setText(activity.getString(param.vis.nameId) + " [" + Convert.From(param.dat.unit, activity) + "]");

        final TextView textViewDialogMin = dialogView.findViewById(R.id.dialogNumberEdit_textView2);
        textViewDialogMin.setText(String.format(Locale.US, "%s: %.3f", activity.getString(R.string.min), param.dat.min, param.dat.max));
        final TextView textViewDialogMax = dialogView.findViewById(R.id.dialogNumberEdit_textView3);
        textViewDialogMax.setText(String.format(Locale.US, "%s: %.3f", activity.getString(R.string.max), param.dat.max, param.dat.max));

        final EditText editText = dialogView.findViewById(R.id.dialogNumberEdit_editText);
        editText.setText(String.format(Locale.US, "%.3f", param.dat.val));
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                double num;
                try {
                    num = Double.parseDouble(editText.getText().toString());
                } catch (NumberFormatException e) {
                    // Unparsable text reopens a fresh dialog for the same parameter and shows a
                    // wrong value message, leaving the value unchanged.
                    ShowMyDialog(param_showed_in_dialog);
                    Toast.makeText(dialogView.getContext(), R.string.wrong_value, Toast.LENGTH_LONG).show();
                    return;
                }
                // Out of range values likewise reopen the dialog, with the violated bound's label
                // as the message; with a range of 10 to 110, entering 5 shows the min label text.
                if (num < param.dat.min) {
                    ShowMyDialog(param_showed_in_dialog);
                    Toast.makeText(dialogView.getContext(), textViewDialogMin.getText(), Toast.LENGTH_LONG).show();
                } else if (num > param.dat.max) {
                    ShowMyDialog(param_showed_in_dialog);
                    Toast.makeText(dialogView.getContext(), textViewDialogMax.getText(), Toast.LENGTH_LONG).show();
                } else {
                    // The value is stored before calculate() so the solve sees it, and the pending
                    // field is then cleared.
                    param_showed_in_dialog.setVal(num);
                    calculate();
                    param_showed_in_dialog = null;
                }
            }
        });

        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        param_showed_in_dialog = null;
                    }
                });

        // Set before show so the OK handler, which runs later, finds the parameter in this field.
        param_showed_in_dialog = param;
        alert.create();
        alert.show();
    }

    /**
     * Converts the inputs with Convert.From, then solves f² · V · (l + 0.732·d) = 23562.5 · d² · c
     * for the first flagged parameter in the order volume, frequency, vent size, length; if none
     * is flagged nothing changes. Results go back through Convert.To into the parameter's unit,
     * except frequency, which is used and stored unconverted.
     */
    private void calculate() {
        double vi = Convert.From(volume.dat.val, volume.dat.unit);
        double f = freq.dat.val;
        // Width and height are converted with the diameter's unit, as are their results below, so
        // all three vent sizes share one unit.
        double w = Convert.From(ventW.dat.val, diam.dat.unit);
        double h = Convert.From(ventH.dat.val, diam.dat.unit);
        double d = Convert.From(diam.dat.val, diam.dat.unit);
        // A rectangular vent is replaced by the circle of equal area, d = √(4wh/π); for w = 0.1
        // and h = 0.05 that gives √(0.02/π) ≈ 0.0798.
        if (ventShape.val == VentShape.rectangular)
            d = Math.sqrt(w * 4 * h / Math.PI);
        double l = Convert.From(length.dat.val, length.dat.unit);
        double c = count.dat.val;

        if (volume.dat.calculate) {
            volume.setVal(Convert.To(23562.5 * d * d * c / (f * f * (l + d * 0.732)),
                    volume.dat.unit));
        } else if (freq.dat.calculate) {
            f = Math.sqrt(23562.5 * d * d * c / (vi * (l + d * 0.732)));
            freq.setVal(f);
        } else if (diam.dat.calculate || ventW.dat.calculate || ventH.dat.calculate) {
            // solve a * d^2 + b * d + cc = 0 for the vent diameter
            double a = c * 23562.5;
            // Rearranged as a·d² + b·d + cc = 0 with a = 23562.5·c, b = −0.732·f²·V and cc =
            // −f²·V·l.
            double fv = -f * f * vi;
            double b = 0.732 * fv;
            double cc = fv * l;
            double res1 = (-b + Math.sqrt(b * b - a * 4 * cc)) / (a * 2);
            double res2 = (-b - Math.sqrt(b * b - a * 4 * cc)) / (a * 2);
            // With a positive a and a negative cc the two roots have opposite signs, so the larger
            // one is the positive diameter.
            double d_max = Math.max(res1, res2);
            // For a rectangular vent the solved diameter becomes a cross-section area, and width =
            // area / height or height = area / width keeps that area.
            double area = d_max * Math.PI * d_max / 4;
            if (diam.dat.calculate)
                diam.setVal(Convert.To(d_max, diam.dat.unit));
            else if (ventW.dat.calculate)
                ventW.setVal(Convert.To(area / h, diam.dat.unit));
            else  // ventH.dat.calculate
                ventH.setVal(Convert.To(area / w, diam.dat.unit));

        } else if (length.dat.calculate) {
            // From the same relation, l = 23562.5·d²·c / (f²·V) − 0.732·d.
            length.setVal(Convert.To(23562.5 * d * d * c / (f * f * vi) - d * 0.732,
                    length.dat.unit));
        }
    }

    /**
     * Shows only the rows and seek bars of the chosen shape and sets the matching picture. It ends
     * with calculate() so the result reflects the new shape.
     */
    private void SetVentShape(VentShape vs) {
        TableRow tableRowDiam = activity.findViewById(R.id.tableRowDiam);
        TableRow tableRowVentW = activity.findViewById(R.id.tableRowVentW);
        TableRow tableRowVentH = activity.findViewById(R.id.tableRowVentH);
        TableRow tableRowCalculateDiam = activity.findViewById(R.id.tableRowCalculateDiam);
        TableRow tableRowCalculateVentW = activity.findViewById(R.id.tableRowCalculateVentW);
        TableRow tableRowCalculateVentH = activity.findViewById(R.id.tableRowCalculateVentH);
        ImageView imageView = activity.findViewById(R.id.imageView);
        if (vs == VentShape.circular) {
            // image
            imageView.setImageResource(R.drawable.picture1);
            // diam
            tableRowDiam.setVisibility(View.VISIBLE);
            diam.vis.seekBar.setVisibility(View.VISIBLE);
            tableRowCalculateDiam.setVisibility(View.VISIBLE);
            // ventW
            tableRowVentW.setVisibility(View.GONE);
            ventW.vis.seekBar.setVisibility(View.GONE);
            tableRowCalculateVentW.setVisibility(View.GONE);
            // A hidden parameter cannot keep the calculate flag, so width or height hands it to
            // the diameter here.
            if (ventW.dat.calculate) {
                ventW.setCalculate(false);
                diam.setCalculate(true);
            }
            // ventH
            tableRowVentH.setVisibility(View.GONE);
            ventH.vis.seekBar.setVisibility(View.GONE);
            tableRowCalculateVentH.setVisibility(View.GONE);
            if (ventH.dat.calculate) {
                ventH.setCalculate(false);
                diam.setCalculate(true);
            }
        } else { // vs == VentShape.rectangular
            // image
            imageView.setImageResource(R.drawable.picture1wh);
            // diam
            tableRowDiam.setVisibility(View.GONE);
            diam.vis.seekBar.setVisibility(View.GONE);
            tableRowCalculateDiam.setVisibility(View.GONE);
            // In the rectangular case the hidden diameter's calculate flag moves to the width.
            if (diam.dat.calculate) {
                diam.setCalculate(false);
                ventW.setCalculate(true);
            }
            // ventW
            tableRowVentW.setVisibility(View.VISIBLE);
            ventW.vis.seekBar.setVisibility(View.VISIBLE);
            tableRowCalculateVentW.setVisibility(View.VISIBLE);
            // ventH
            tableRowVentH.setVisibility(View.VISIBLE);
            ventH.vis.seekBar.setVisibility(View.VISIBLE);
            tableRowCalculateVentH.setVisibility(View.VISIBLE);
        }
        // Recalculates because the shape switch changes how d is derived and may have moved the
        // calculate flag.
        calculate();
    }

}
