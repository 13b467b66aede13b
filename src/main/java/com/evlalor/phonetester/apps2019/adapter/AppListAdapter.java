/*
 * Lists installed applications in a RecyclerView and gives each row four actions: open a detail
 * screen, launch the app, back up its APK and ask the system to uninstall it. Row content and the
 * launch, backup and uninstall actions read the ApplicationInfo at the row's position in applist,
 * while the row count and the detail screen read packageList, so the two lists are expected to
 * line up index by index. The detail screen gets its PackageInfo through the App application
 * object, not through the Intent, so openActivity stores it there before starting ApkInfo. Backups
 * copy the APK in an AsyncTask and report the outcome in a dialog.
 */
package com.evlalor.phonetester.apps2019.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.activity.ApkInfo;
import com.evlalor.phonetester.apps2019.otherclass.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListViewHolder> {


    /**
     * Sets the row count and feeds openActivity; every index counted here must also be valid in
     * applist, because onBindViewHolder calls applist.get(position) for each row.
     */
    List<PackageInfo> packageList;
    /**
     * Has to be an Activity because it starts the launch, uninstall and detail Intents and owns
     * the progress and alert dialogs; its application context must be an App for the cast in
     * openActivity.
     */
    Activity context;
    /**
     * Loads each row's label and icon and finds the launch Intent for the open button.
     */
    PackageManager packageManager;
    private List<ApplicationInfo> applist;

    public AppListAdapter(Activity context, List<PackageInfo> packageList, PackageManager packageManager, List<ApplicationInfo> applist) {
        this.context = context;
        this.packageList = packageList;
        this.packageManager = packageManager;
        this.applist = applist;
    }


    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent is still
        // passed so the layout's size params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apk_list, parent, false);
        AppListViewHolder appListViewHolder = new AppListViewHolder(v);
        return appListViewHolder;
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, final int position) {
        // Every listener below captures this final position, so a click acts on the index the row
        // had when it was last bound.
        final ApplicationInfo info = applist.get(position);
        holder.appName.setText(info.loadLabel(packageManager));
        holder.packageName.setText(info.packageName);
        holder.iconview.setImageDrawable(info.loadIcon(packageManager));

        // Tapping the name, the package name or the icon all lead to the same detail screen for
        // this row.
        holder.appName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(position);
            }
        });
        holder.packageName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(position);
            }
        });
        holder.iconview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(position);
            }
        });


        // The open button shows the app's own icon rather than a fixed image.
        holder.imageviewOpen.setImageDrawable(info.loadIcon(packageManager));
        holder.imageviewOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // getLaunchIntentForPackage returns null for a package with no launcher
                    // activity, and then the tap does nothing.
                    Intent LaunchIntent = packageManager.getLaunchIntentForPackage
                            (applist.get(position).packageName);
                    if (LaunchIntent != null) {
                        context.startActivity(LaunchIntent);
                    }
                } catch (ActivityNotFoundException e) {
                    // Both catches show the exception's message; the ActivityNotFoundException
                    // catch must come before the general Exception catch, or Java rejects it as
                    // unreachable.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        });

        holder.imageviewBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ApplicationInfo applicationInfo = applist.get(position);
                // publicSourceDir is the path of the installed APK, the file the backup copies.
                final File sourcePath = new File(applicationInfo.publicSourceDir);
                if (sourcePath.exists()) {
                    // create a folder named after the app on external storage

                    final File backupPath = new File(Environment.getExternalStorageDirectory(),
                            context.getResources().getString(R.string.app_name));

                    // mkdir makes only the last directory level; if the folder still isn't there,
                    // copy throws an IOException and the dialog reports a failed backup.
                    if (!backupPath.exists()) {
                        backupPath.mkdir();
                    }
                    try {
                        // doInBackground runs off the main thread, while onPreExecute and
                        // onPostExecute run on it, so only those two touch the dialogs.
                        new AsyncTask<Void, Void, Void>() {
                            ProgressDialog dialog = new ProgressDialog(context);
                            // Set when the copy fails, so the alert tells of it.
                            IOException error;

                            protected void onPreExecute() {
                                dialog.show();

                            }

                            // error is set in doInBackground and read here after the task ends;
                            // when it is non-null the alert shows the failure text with its
                            // message, otherwise a success text naming the backup folder.
                            protected void onPostExecute(Void result) {
                                dialog.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(error != null ? "Backup Failed" + '\n' + error.getMessage()
                                        : "Backup Successfully" + '\n' + "Check folder "
                                        + context.getString(R.string.app_name) + ".")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new OkClickListener());
                                AlertDialog alert = builder.create();
                                alert.show();

                            }

                            protected Void doInBackground(Void... p) {
                                try {
                                    // The target is the app_name folder on external storage plus
                                    // the app's label, e.g. a label Calculator gives
                                    // Calculator.apk; backing up the same app again overwrites
                                    // that file.
                                    copy(sourcePath, backupPath + "/" +
                                            applicationInfo.loadLabel(packageManager) + ".apk");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    error = e;
                                }


                                return null;
                            }

                            // The OK button needs no action of its own, since an AlertDialog
                            // button closes the dialog when clicked.
                            class OkClickListener implements
                                    DialogInterface.OnClickListener {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }
                        }.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    Toast.makeText(context, "APK NOT EXISTS", Toast.LENGTH_LONG).show();
                }

            }
        });
        holder.imageviewUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DELETE with a package: URI asks the system to show its own uninstall
                // confirmation for that package.
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + applist.get(position).packageName));
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The count comes from packageList, not from applist, which supplies the bound rows.
        return packageList.size();
    }

    /**
     * Finds each row's six views once, when the holder is created, so binding doesn't search the
     * layout again.
     */
    public class AppListViewHolder extends RecyclerView.ViewHolder {

        TextView appName, packageName;

        ImageView iconview, imageviewUninstall, imageviewBackup, imageviewOpen;

        public AppListViewHolder(View itemView) {
            super(itemView);


            appName = (TextView) itemView.findViewById(R.id.app_name);
            packageName = (TextView) itemView.findViewById(R.id.app_paackage);
            iconview = (ImageView) itemView.findViewById(R.id.app_icon);
            imageviewUninstall = (ImageView) itemView.findViewById(R.id.uninstall);
            imageviewBackup = (ImageView) itemView.findViewById(R.id.backup);
            imageviewOpen = (ImageView) itemView.findViewById(R.id.open);
        }
    }





    /**
     * Copies the whole source file in one transferTo call. FileOutputStream truncates dst, so an
     * existing file at that path is replaced. Both streams are closed, also when the copy fails.
     */
    public void copy(File src, String dst) throws IOException {
        try (FileInputStream inStream = new FileInputStream(src);
             FileOutputStream outStream = new FileOutputStream(dst)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();

            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
    }

    /**
     * Stores the chosen PackageInfo on the App object, then starts ApkInfo with an Intent that
     * carries no extras, so setPackageInfo has to run before startActivity for ApkInfo to see the
     * right package.
     */
    public void openActivity(int position) {
        App app = ((App) context.getApplicationContext());
        app.setPackageInfo(packageList.get(position));
        PackageInfo packageInfo = packageList.get(position);
        Log.e("tk", "-----#-------" + packageInfo);

        Intent open = new Intent(context.getApplicationContext(), ApkInfo.class);
        context.startActivity(open);
    }


}
