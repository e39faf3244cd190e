/*
 * Pairs a Date and a State string; unlike the other beans it is not Serializable.
 */
package schedulebean;

public class countInfoBean {
    public String Date;
    public String State;
}
