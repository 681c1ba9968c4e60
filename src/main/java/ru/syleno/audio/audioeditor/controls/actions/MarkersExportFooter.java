/*
 * Builds the footer shown for exporting markers: a destination drop-down and an export button.
 * Choosing a destination updates the cutter's resolvedPath and the button's enabled state, and a
 * click on the button starts the permission request that leads to the export.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.lang.FileSource;
import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.controls.std.Button;
import ru.syleno.audio.audioeditor.controls.std.ButtonStyle;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.controls.tools.DestinationView;

final class MarkersExportFooter {
    final DirectCutter host;
    private ViewGroup root;
    private DropDownList destList;
    DestinationView destItems;
    Button exportButton;
    private TextView destText;

    public MarkersExportFooter(DirectCutter host) {
        this.host = host;
        root = (ViewGroup)MainController.inflateLayout(R.layout.footer_directcut_markersexport);
        destList = (DropDownList)root.findViewById(R.id.footer_directcut_markersexport_ddl_dest);
        exportButton = (Button)root.findViewById(R.id.footer_directcut_markersexport_btn_export);
        destText = (TextView)root.findViewById(R.id.footer_directcut_markersexport_tv_dest);
        // The destination adapter is built from the cutter's document.
        destItems = new DestinationView(host.document);
        // The file sources are refreshed before the adapter is attached to the list.
        FileSource.refresh();
        destList.setAdapter(destItems);
        destList.setOnSelectListener(new DestinationSelectListener(this, host));
        // Preselects the cutter's last resolved path.
        destList.setValue(host.resolvedPath);
        exportButton.setStyle(ButtonStyle.DEFAULT);
        exportButton.setIcon(R.drawable.toolbar_icon_filesave);
        exportButton.setOnClickListener(new ExportPermissionListener(this, host));
        // The button starts enabled only when the preselected value is writable;
        // DestinationSelectListener checks this again on each later pick.
        exportButton.setEnabled(FileTaskController.canWriteTo(destList.getValue()));
    }

    public final View getView() {
        return root;
    }
}
