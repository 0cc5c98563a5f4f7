/*
 * Serializable record of one motion detection event: when it happened, the measured motion,
 * tolerance, sensitivity and darkness values, a text log of actions taken and an image path. The
 * full constructor stamps the date and time itself through StrTool.parseVariables at the moment of
 * construction. The no-argument constructor leaves every field at its empty or zero default, for
 * the setters to fill.
 */
package dordalix;

import java.io.Serializable;

public class MotionEvent implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps stored instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String date = "";
	private String time = "";
	private int duration = 0;
	private int motion = 0;
	private int tolerance = 0;
	private int sensitivity = 0;
	private String actionString = "";
	/**
	 * The events panel passes this value to new File and ImageIO, so it is treated as a file path.
	 */
	private String image = "";
	private int darkness = 0;

	public MotionEvent()
	{
		
	}
	
	public MotionEvent(int duration, int motion, int tol, int sens, String actions, String image, int darkness)
	{
		// Date and time are not passed in; they come from templates resolved when the event is
		// created.
		date = StrTool.parseVariables("{date}");
		time = StrTool.parseVariables("{tstampH}:{tstampM}:{tstampS}");
		this.duration = duration;
		this.motion = motion;
		this.tolerance = tol;
		this.sensitivity = sens;
		
		this.actionString = actions;
		this.image = image;
		
		this.darkness = darkness;
	}

	public void addActionStringRow(String row)
	{
		// Each row is prefixed with a newline, so starting from "" adding "a" then "b" gives
		// "\na\nb", with a leading newline before the first row.
		this.actionString += "\n" + row;
	}
	
	public String getActionString() {
	    return actionString;
	}

	public void setActionString(String actionString) {
	    this.actionString = actionString;
	}

	public String getDate() {
	    return date;
	}

	public void setDate(String date) {
	    this.date = date;
	}

	public int getDuration() {
	    return duration;
	}

	public void setDuration(int duration) {
	    this.duration = duration;
	}

	public int getMotion() {
	    return motion;
	}

	public void setMotion(int motion) {
	    this.motion = motion;
	}

	public int getSensitivity() {
	    return sensitivity;
	}

	public void setSensitivity(int sensitivity) {
	    this.sensitivity = sensitivity;
	}

	public String getTime() {
	    return time;
	}

	public void setTime(String time) {
	    this.time = time;
	}

	public int getTolerance() {
	    return tolerance;
	}

	public void setTolerance(int tolerance) {
	    this.tolerance = tolerance;
	}

	public String getImage() {
	    return image;
	}

	public void setImage(String image) {
	    this.image = image;
	}

	public int getDarkness() {
	    return darkness;
	}

	public void setDarkness(int darkness) {
	    this.darkness = darkness;
	}
}
