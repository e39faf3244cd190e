package entiy;

import java.io.Serializable;

/**
 * The newest client version of the app's environment (client_version): environment, version number,
 * whether the update is forced (mustupdated), whether the client resets, download URL, name and
 * release notes.
 */
public class AppclientVersion implements Serializable {

    public int envType;
    public int versionNo;
    public int mustupdated;
    public int resetClient;
    public String downloadUrl;
    private String version_name;
    private String update_desc;

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }
}
