package dino.awt.image;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Zerlegung eines Imageobjektes in ein Array
 * von Imageobjekten entsprechend der Anzahl
 * der enthaltenen Bildern.
 */
public class DImageStriper
{
	/** Originales Imageobjekt */
	private Image image_strip_;

	/**
	 * Konstruktor
	 * @param image_strip Zeiger auf das Imageobjekt
	 */
	public DImageStriper(Image image_strip)
	{
		image_strip_=image_strip;
	}

	/**
	 * Zerlegen des Bildes in <count> Images.
	 * Die Bildgroesse wird dabei vorgegeben.
	 * 
	 * @param count Anzahl der Teilbilder
	 * @param width Gesamtbreite des Bildstreifens
	 * @param height Hoehe des Bildstreifens
	 * @return Image-Array
	 */
	public Image[] getImages(int count,int width,int height)
	{
		if (image_strip_==null)
		{
			return null;
		}

		if (count<=0)
		{
			return null;
		}

		// Breite und Hoehe des einzelnen Bildes bestimmen
		int sw=width/count;
		int sh=height;

		Image[] aktimage=new Image[count];

		// Und jetzt Bild fuer Bild...
		for (int i=0;i<count;i++)
		{
			int x=i*sw;
			int y=0;

			// Teilbild ueber einen CropImageFilter aus dem Streifen ausschneiden
			CropImageFilter imagefilter=new CropImageFilter(x,y,sw,sh);

			// Each part is cut at x = i*sw over the full height of the strip.
			aktimage[i]=Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(image_strip_.getSource(),imagefilter));
		}

		return aktimage;
	}

	/**
	 * Zerlegen des Bildes in <count> Images.
	 * Die Gesamtbildgroesse wird dabei ermittelt.
	 * 
	 * @param count Anzahl der Teilbilder
	 * @return Image-Array
	 */
	public Image[] getImages(int count)
	{
		if (image_strip_==null)
		{
			return null;
		}

		// Waits for the strip to load, since getWidth and getHeight return -1 while the size is
		// still unknown.
		DImageObserver.waitForImage(true,image_strip_);		

		return getImages(count,image_strip_.getWidth(null),image_strip_.getHeight(null));
	}

	/**
	 * Zerlegen des Bildes in <count> Icons.
	 * Die Gesamtbildgroesse wird dabei ermittelt.
	 * 
	 * @param count Anzahl der Teilbilder
	 * @return Icon-Array
	 */
	public Icon[] getIcons(int count)
	{
		Image[] images=getImages(count);
		Icon[] icons=null;
		
		// Returns null, never an empty array, when there is no image or count is not positive.
		if ((images!=null)&&(images.length>0))
		{
			icons=new Icon[images.length];		
			
			for (int i=0;i<images.length;i++)
			{
				icons[i]=new ImageIcon(images[i]);
			}			
		}

		return icons;
	}

}
