/*
 * Serializable holder for a place's title, description and coordinates, all kept as strings.
 */
package schedulebean;

import java.io.Serializable;

public class ScheduleCpId implements Serializable {
    public String cpDesc;
    public String cpLatitude;
    public String cpLongitude;
    public String cpTitle;
}
