// Stand-in for MaterialShowcaseView's shared settings (uk.co.deanwild.materialshowcaseview.ShowcaseConfig):
// delay before an overlay shows, its fade-in time, and whether it covers the navigation bar.
package uk.co.deanwild.materialshowcaseview;

/**
 * The library's config also sets mask colour, text colours and shape.
 */
public class ShowcaseConfig {
    long delay = MaterialShowcaseView.DEFAULT_DELAY;
    long fadeDuration = MaterialShowcaseView.DEFAULT_FADE_DURATION;
    boolean renderOverNavigationBar;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setFadeDuration(long fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public void setRenderOverNavigationBar(boolean renderOverNavigationBar) {
        this.renderOverNavigationBar = renderOverNavigationBar;
    }
}
