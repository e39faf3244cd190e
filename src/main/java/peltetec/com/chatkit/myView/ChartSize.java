/*
 * Holds a width and a height as floats, each read and written through a plain accessor and setter
 * pair.
 */
package peltetec.com.chatkit.myView;

class ChartSize {
    float height;
    private float width;

    public float height() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float width() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

}
