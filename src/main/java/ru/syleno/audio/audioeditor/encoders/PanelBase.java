/*
 * Provides a base for encoder configuration panels, plus a static factory that finds panel classes
 * by the name their getInfo reports. The factory instantiates every class in panelClasses through
 * its no-argument constructor to read its FilterInfo, so each listed class needs an accessible
 * no-argument constructor whose getInfo works without other setup. createPanelWith also requires a
 * public constructor taking a MainController. Subclasses receive audio parameters through
 * setParams, expose and accept settings as maps through getParams and applyParams, and supply
 * their view, type id and description.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.MainController;

/*
 * Абстрактный контрол 'Кодировщик'
 *
 * Наследуется классами, которые конфигурируют различные кодировщики
 * (WAV, MP3, OGG Vorbis, FLAC, OPUS)
 * */
public abstract class PanelBase implements SettingsOwner {

	/**
	 * Builds a fresh name-to-class map on every call. A class whose instantiation fails is left
	 * out, and if two panels report the same name, the later one in panelClasses wins.
	 */
	private static Map buildRegistry()
	{
		Map m = new HashMap();
		for(int i=0; i< panelClasses.length; i++){
			try {
				Object o = panelClasses[i].newInstance();
				PanelBase pb = (PanelBase)o;
				FilterInfo info = pb.getInfo();
				String name = info.getName();
				m.put(name, panelClasses[i]);
			}
			catch(java.lang.InstantiationException e){
				e.printStackTrace();
			}
			catch(java.lang.IllegalAccessException e){
				e.printStackTrace();
			}
		}
		return m;
	}

	public static PanelBase createPanel(String className)
	{
		// The argument is looked up as a getInfo name, not a Java class name.
		Map<String, Class> m = buildRegistry();
		PanelBase g;
		try {
			g = (PanelBase) m.get(className).newInstance();
		}
		catch(java.lang.InstantiationException e){
			e.printStackTrace();
			return null;
		}
		catch(java.lang.IllegalAccessException e){
			e.printStackTrace();
			return null;
		}
		return g;
	}

	public static PanelBase createPanelWith(String className, MainController control)
	{
		Map<String, Class> m = buildRegistry();
		PanelBase g;
		try {
			// Construction goes through reflection and passes the controller; any reflection
			// failure is printed and yields null.
			g = (PanelBase) m.get(className).getConstructor(MainController.class).newInstance(control);
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
			return null;
		} catch (java.lang.IllegalAccessException e) {
			e.printStackTrace();
			return null;
		} catch (java.lang.NoSuchMethodException e) {
			e.printStackTrace();
			return null;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			return null;
		}
		return g;
	}

	private static Class[] panelClasses = {
		WavResampleWriter.class,
		Mp3LameEncoder.class,
		VorbisEncoderPanel.class,
		FlacEncoderPanel.class,
		OpusEncoderPanel.class,
	};

	public static FilterInfo[] getPanelInfos()
	{
		// Infos follow panelClasses order; an entry stays null if its class could not be
		// instantiated.
		FilterInfo[] infos = new FilterInfo[panelClasses.length];
		for(int i=0; i<infos.length; i++){
		  try {
			  Object o = panelClasses[i].newInstance();
			  PanelBase pb = (PanelBase)o;
			  infos[i] = pb.getInfo();
		  }
		  catch(java.lang.InstantiationException e){
		  	e.printStackTrace();
		  }
		  catch(java.lang.IllegalAccessException e){
		  	e.printStackTrace();
		  }
		}
		return infos;
	}

	/*
	* Установить параметры аудио записи
	* hz - частота дискретизации
	* channels - число аудио каналов
	* bits - разрядность
	* */
	public abstract void setParams(String sourcePath, int hz, int channels, int bits, Map settings);

	/*
	* Получить параметры, хранящиеся в панели
	* */
	public abstract Map getParams();

	/*
	* Задать параметры через карту
	* */
	public abstract void applyParams(Map settings);

	/*
	* Связать с буфером
	* */
	public abstract void setListener(AudioBuffer b);
	public abstract void refresh();
	// restore the panel's default settings
	public abstract void reset();
	// get the panel's view
	public abstract ViewGroup getView();
	/*
	* Id кодировщика
	* */
	public abstract int getType();
	/*
	* Получить описание кодировщика
	* */
	public abstract FilterInfo getInfo();
}
